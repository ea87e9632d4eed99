/*
 * Only dismisses the dialog. DeviceActivity's selectedIndex, set by RemoteChoiceListener, is left
 * as it was.
 */
package com.sydario.view.app;

import android.content.DialogInterface;

/** Cancel of DeviceActivity's remote chooser. */
class RemoteCancelListener implements DialogInterface.OnClickListener {
	final DeviceActivity activity;

	RemoteCancelListener(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
