/*
 * Cancel handler for the demand dialog that DemandDialogCallback builds. It hides the keyboard for
 * that dialog's input field and dismisses the fragment's dialog, leaving demandText unchanged.
 */
package com.lorviren.view.app.router;

import android.view.View;
import android.widget.EditText;

import com.lorviren.view.utils.Utils;

class DemandCancelClickListener implements View.OnClickListener {
   final DemandDialogCallback callback;
   private final EditText input;

   DemandCancelClickListener(DemandDialogCallback callback, EditText input) {
      this.callback = callback;
      this.input = input;
   }

   @Override
   public void onClick(View view) {
      Utils.hideSoftInput(this.callback.fragment.getActivity(), this.input);
      this.callback.fragment.dismissDialog();
   }
}
