/*
 * Closes a BaseActivity's dialog after hiding the soft keyboard held by the form's input, which is
 * fixed when the listener is built.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.EditText;

import com.lorviren.view.utils.Utils;

/** Cancel of a rename form (OutletActivity, DoorActivity, SmokeActivity). */
class DialogCancelListener implements View.OnClickListener {
	final BaseActivity activity;
	final EditText input;

	DialogCancelListener(BaseActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		Utils.hideSoftInput(activity, input);
		activity.dismissDialog();
	}
}
