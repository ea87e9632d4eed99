/*
 * Closes DeviceActivity's bind dialog on the negative button, ignoring which button index the
 * dialog passes in.
 */
package com.sydario.view.app;

import android.content.DialogInterface;

/** Cancel of DeviceActivity's bind dialog. */
class BindCancelListener implements DialogInterface.OnClickListener {
	final DeviceActivity activity;

	BindCancelListener(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
	}
}
