/*
 * Handles cancel on the rename form: it hides the keyboard from the shared nameInput field and
 * closes the dialog, so the device keeps its name.
 */
package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.utils.Utils;

/** Cancel of DeviceActivity's rename form. */
class ChangeCancelListener implements View.OnClickListener {
	final DeviceActivity activity;

	ChangeCancelListener(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Utils.hideSoftInput(activity, activity.nameInput);
		activity.dismissDialog();
	}
}
