/*
 * Checks the demand dialog's entry when Sure is pressed. Empty text shows the null-demand error, a
 * number of at least 1 is stored in the fragment's demandText and closes the dialog, and anything
 * else shows the illegal-demand error. On either error the dialog stays open.
 */
package com.lorviren.view.app.router;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.utils.InputeValidate;
import com.lorviren.view.utils.Utils;

class DemandSureClickListener implements View.OnClickListener {
   final DemandDialogCallback callback;
   private final EditText input;
   private final TextView errorView;

   DemandSureClickListener(DemandDialogCallback callback, EditText input, TextView errorView) {
      this.callback = callback;
      this.input = input;
      this.errorView = errorView;
   }

   @Override
   public void onClick(View view) {
      // The text is trimmed before each test, so an entry of only spaces counts as empty.
      if(this.input.getText().toString().trim().length() == 0) {
         this.errorView.setText(this.callback.fragment.getString(R.string.router_wan_dialog_null_demand));
      } else if(InputeValidate.isNumber(this.input.getText().toString().trim()) && Integer.parseInt(this.input.getText().toString().trim(), 10) >= 1) {
         // This is reached only when the value is at least 1. For example, "0" falls to the
         // illegal-demand error, while " 15 " is stored here as "15".
         this.callback.fragment.demandText.setText(this.input.getText().toString().trim());
         Utils.hideSoftInput(this.callback.fragment.getActivity(), this.input);
         this.callback.fragment.dismissDialog();
      } else {
         this.errorView.setText(this.callback.fragment.getString(R.string.router_wan_dialog_illegal_demand));
      }

   }
}
