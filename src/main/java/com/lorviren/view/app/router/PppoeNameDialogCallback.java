/*
 * Builds and shows the password dialog with two masked text fields, an entry and a confirmation.
 * Any dialog already on the fragment is closed first, and the new one is stored in
 * fragment.dialog. Cancel and Sure go to NameCancelClickListener and NameSureClickListener, which
 * check the entries and write passwordText. onTextsChanged copies its first argument into
 * passwordText and ignores the second; onTextChanged does nothing.
 */
package com.lorviren.view.app.router;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.utils.Utils;

class PppoeNameDialogCallback implements PPPOEFragment.InputDialogListener {
   final PPPOEFragment fragment;

   PppoeNameDialogCallback(PPPOEFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view, String title, String[] hints, InputFilter[] filters) {
      // A new builder is made on each call so that no earlier dialog settings leak in.
      this.fragment.dialogBuilder = new AlertDialog.Builder(this.fragment.getActivity());
      // The existing dialog is dismissed before its reference is overwritten below.
      if(this.fragment.dialog != null) {
         Utils.setDialogShowing(this.fragment.dialog, true);
         this.fragment.dialog.dismiss();
      }

      Button cancelButton = (Button)view.findViewById(R.id.cancel);
      Button sureButton = (Button)view.findViewById(R.id.sure);
      TextView titleView = (TextView)view.findViewById(R.id.title);
      EditText input = (EditText)view.findViewById(R.id.dialog_input);
      EditText confirmInput = (EditText)view.findViewById(R.id.dialog_input_2);
      TextView hintView = (TextView)view.findViewById(R.id.input_hint);
      TextView errorView = (TextView)view.findViewById(R.id.input_err);
      // Neither field is prefilled, so the saved password is never put back into the dialog.
      errorView.setText("");
      // The filters argument is not used; both fields take the fragment's passwordFilters instead.
      input.setFilters(this.fragment.passwordFilters);
      input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      confirmInput.setFilters(this.fragment.passwordFilters);
      // Only the first hint is shown, so hints needs at least one element.
      hintView.setText(hints[0]);
      this.fragment.dialogBuilder.setView(view);
      titleView.setText(title);
      cancelButton.setOnClickListener(new NameCancelClickListener(this, input));
      sureButton.setOnClickListener(new NameSureClickListener(this, input, errorView, confirmInput));
      this.fragment.dialog = this.fragment.dialogBuilder.create();
      this.fragment.dialog.setCancelable(true);
      this.fragment.dialog.show();
   }

   @Override
   public void onTextChanged(String text) {
   }

   @Override
   public void onTextsChanged(String text, String text2) {
      this.fragment.passwordText.setText(text);
   }
}
