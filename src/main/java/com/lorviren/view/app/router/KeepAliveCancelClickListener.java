/*
 * Cancel handler for the keep-alive dialog built by KeepAliveDialogCallback. It hides the keyboard
 * for that dialog's field and dismisses the fragment's dialog, leaving keepAliveText unchanged.
 */
package com.lorviren.view.app.router;

import android.view.View;
import android.widget.EditText;

import com.lorviren.view.utils.Utils;

class KeepAliveCancelClickListener implements View.OnClickListener {
   final KeepAliveDialogCallback callback;
   private final EditText input;

   KeepAliveCancelClickListener(KeepAliveDialogCallback callback, EditText input) {
      this.callback = callback;
      this.input = input;
   }

   @Override
   public void onClick(View view) {
      Utils.hideSoftInput(this.callback.fragment.getActivity(), this.input);
      this.callback.fragment.dismissDialog();
   }
}
