/*
 * Handles the cancel button of DeviceActivity's add form: it hides the keyboard from the name
 * field, then closes the dialog without adding anything.
 */
package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.utils.Utils;

/** Cancel of DeviceActivity's add form. */
class AddCancelListener implements View.OnClickListener {
	final DeviceActivity activity;

	AddCancelListener(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Utils.hideSoftInput(activity, activity.nameInput);
		activity.dismissDialog();
	}
}
