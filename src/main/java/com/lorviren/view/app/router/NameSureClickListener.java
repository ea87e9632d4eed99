/*
 * Checks the two password fields when Sure is pressed. The trimmed first entry must be 8 to 31
 * bytes long and must equal the trimmed second entry. When both hold, the entry is written to
 * passwordText, the password hint is hidden, and the dialog closes; otherwise an error is shown
 * and the dialog stays open.
 */
package com.lorviren.view.app.router;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.utils.Utils;

class NameSureClickListener implements View.OnClickListener {
   final PppoeNameDialogCallback callback;
   private final EditText input;
   private final TextView errorView;
   private final EditText confirmInput;

   NameSureClickListener(PppoeNameDialogCallback callback, EditText input, TextView errorView, EditText confirmInput) {
      this.callback = callback;
      this.input = input;
      this.errorView = errorView;
      this.confirmInput = confirmInput;
   }

   @Override
   public void onClick(View view) {
      // The length is counted in bytes of the default charset, not in characters. With UTF-8,
      // eight ASCII letters give 8 bytes and pass, and four two-byte characters such as "é" also
      // give 8.
      int length = this.input.getText().toString().trim().getBytes().length;
      if(length >= 8 && length <= 31) {
         // The match is tested only after the length passes, so a short entry reports the length
         // error even if the two fields differ.
         if(!this.input.getText().toString().trim().equals(this.confirmInput.getText().toString().trim())) {
            this.errorView.setText(this.callback.fragment.getString(R.string.pwd_not_equal));
         } else {
            this.callback.fragment.passwordText.setText(this.input.getText().toString().trim());
            if(this.input.getText().toString().trim() != null) {
               this.callback.fragment.passwordHintView.setVisibility(View.GONE);
            } else if(this.input.getText().toString().trim() == null) {
               this.callback.fragment.passwordHintView.setVisibility(View.VISIBLE);
            }

            Utils.hideSoftInput(this.callback.fragment.getActivity(), this.input);
            this.callback.fragment.dismissDialog();
         }
      } else {
         this.errorView.setText(this.callback.fragment.getString(R.string.router_wan_pppoe_err_not_enough_len));
      }

   }
}
