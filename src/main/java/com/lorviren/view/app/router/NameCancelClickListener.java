/*
 * Cancel handler for the password dialog built by PppoeNameDialogCallback. It hides the keyboard
 * for the first field and dismisses the fragment's dialog, leaving passwordText unchanged.
 */
package com.lorviren.view.app.router;

import android.view.View;
import android.widget.EditText;

import com.lorviren.view.utils.Utils;

class NameCancelClickListener implements View.OnClickListener {
   final PppoeNameDialogCallback callback;
   private final EditText input;

   NameCancelClickListener(PppoeNameDialogCallback callback, EditText input) {
      this.callback = callback;
      this.input = input;
   }

   @Override
   public void onClick(View view) {
      Utils.hideSoftInput(this.callback.fragment.getActivity(), this.input);
      this.callback.fragment.dismissDialog();
   }
}
