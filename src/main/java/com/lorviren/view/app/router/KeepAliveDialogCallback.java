/*
 * Builds and shows the numeric input dialog that edits the fragment's keepAliveText. onClick
 * closes any dialog already stored on the fragment, prefills the field from keepAliveText, applies
 * the caller's filters and first hint, and wires Cancel and Sure to listeners that reach back
 * through this object's fragment field. The dialog it creates is kept in fragment.dialog so that
 * the listeners can dismiss it. onTextChanged writes a value straight into keepAliveText;
 * onTextsChanged is empty.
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

class KeepAliveDialogCallback implements PPPOEFragment.InputDialogListener {
   final PPPOEFragment fragment;

   KeepAliveDialogCallback(PPPOEFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view, String title, String[] hints, InputFilter[] filters) {
      // A new builder on each call keeps settings from an earlier dialog from carrying over.
      this.fragment.dialogBuilder = new AlertDialog.Builder(this.fragment.getActivity());
      // The previous dialog is closed before its reference is replaced, so it is not left showing
      // untracked.
      if(this.fragment.dialog != null) {
         Utils.setDialogShowing(this.fragment.dialog, true);
         this.fragment.dialog.dismiss();
      }

      Button cancelButton = (Button)view.findViewById(R.id.cancel);
      Button sureButton = (Button)view.findViewById(R.id.sure);
      TextView titleView = (TextView)view.findViewById(R.id.title);
      EditText input = (EditText)view.findViewById(R.id.dialog_input);
      TextView hintView = (TextView)view.findViewById(R.id.input_hint);
      TextView errorView = (TextView)view.findViewById(R.id.input_err);
      // The prefill is set before the filters are installed, so the current keepAliveText is not
      // checked by them.
      input.setText(this.fragment.keepAliveText.getText().toString().trim());
      input.setInputType(InputType.TYPE_CLASS_NUMBER);
      errorView.setText("");
      input.setFilters(filters);
      // Only hints[0] is used, so an empty hints array throws here.
      hintView.setText(hints[0]);
      this.fragment.dialogBuilder.setView(view);
      titleView.setText(title);
      cancelButton.setOnClickListener(new KeepAliveCancelClickListener(this, input));
      sureButton.setOnClickListener(new KeepAliveSureClickListener(this, input, errorView));
      this.fragment.dialog = this.fragment.dialogBuilder.create();
      this.fragment.dialog.setCancelable(true);
      this.fragment.dialog.show();
   }

   @Override
   public void onTextChanged(String text) {
      this.fragment.keepAliveText.setText(text);
   }

   @Override
   public void onTextsChanged(String text, String text2) {
   }
}
