/*
 * Checks the keep-alive dialog's entry when Sure is pressed. Empty trimmed text and text that
 * InputeValidate.isNumber rejects each show their own error and keep the dialog open. Any other
 * value is stored trimmed in keepAliveText, and the dialog closes.
 */
package com.lorviren.view.app.router;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.utils.InputeValidate;
import com.lorviren.view.utils.Utils;

class KeepAliveSureClickListener implements View.OnClickListener {
   final KeepAliveDialogCallback callback;
   private final EditText input;
   private final TextView errorView;

   KeepAliveSureClickListener(KeepAliveDialogCallback callback, EditText input, TextView errorView) {
      this.callback = callback;
      this.input = input;
      this.errorView = errorView;
   }

   @Override
   public void onClick(View view) {
      if(this.input.getText().toString().trim().length() == 0) {
         this.errorView.setText(this.callback.fragment.getString(R.string.router_wan_dialog_err_not_null_keepAlive));
      } else if(!InputeValidate.isNumber(this.input.getText().toString().trim())) {
         this.errorView.setText(this.callback.fragment.getString(R.string.router_wan_dialog_err_illegal_keepAlive));
      } else {
         // Unlike the demand check, no minimum value is enforced here: whatever isNumber accepts
         // is stored.
         this.callback.fragment.keepAliveText.setText(this.input.getText().toString().trim());
         Utils.hideSoftInput(this.callback.fragment.getActivity(), this.input);
         this.callback.fragment.dismissDialog();
      }

   }
}
