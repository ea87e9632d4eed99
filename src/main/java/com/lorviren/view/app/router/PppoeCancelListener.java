/*
 * Dialog button handler that cancels the PPPOEFragment's pending task, if one is set, and then
 * dismisses the dialog the button belongs to.
 */
package com.lorviren.view.app.router;

import android.content.DialogInterface;

class PppoeCancelListener implements DialogInterface.OnClickListener {
   final PPPOEFragment fragment;

   PppoeCancelListener(PPPOEFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if(this.fragment.pendingTask != null) {
         this.fragment.pendingTask.cancel();
      }

      dialog.dismiss();
   }
}
