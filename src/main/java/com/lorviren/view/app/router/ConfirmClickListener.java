/*
 * Click handler that hides the soft keyboard for one input field and then closes the dialog held
 * by the PPPOEFragment it reaches through the listener. The field's text is never read or saved.
 */
package com.lorviren.view.app.router;

import android.view.View;
import android.widget.EditText;

import com.lorviren.view.utils.Utils;

class ConfirmClickListener implements View.OnClickListener {
   final PPPOEFragment.NumberDialogListener listener;
   private final EditText input;

   ConfirmClickListener(PPPOEFragment.NumberDialogListener listener, EditText input) {
      this.listener = listener;
      this.input = input;
   }

   @Override
   public void onClick(View view) {
      Utils.hideSoftInput(this.listener.fragment.getActivity(), this.input);
      this.listener.fragment.dismissDialog();
   }
}
