/*
 * Timer task that closes the PPPOEFragment's current dialog when it runs. If no dialog is stored,
 * it does nothing.
 */
package com.lorviren.view.app.router;

import java.util.TimerTask;

class DismissDialogTask extends TimerTask {
   final PPPOEFragment fragment;

   DismissDialogTask(PPPOEFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      if(this.fragment.dialog != null) {
         this.fragment.dialog.dismiss();
      }

   }
}
