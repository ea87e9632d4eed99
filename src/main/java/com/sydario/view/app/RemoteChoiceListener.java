/*
 * Stores the tapped choice's index in DeviceActivity.selectedIndex without closing the dialog.
 * RemoteConfirmListener reads it on Sure, where 0 means the system remotes.
 */
package com.sydario.view.app;

import android.content.DialogInterface;

/** The remote kind picked in DeviceActivity's chooser. */
class RemoteChoiceListener implements DialogInterface.OnClickListener {
	final DeviceActivity activity;

	RemoteChoiceListener(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.selectedIndex = which;
	}
}
