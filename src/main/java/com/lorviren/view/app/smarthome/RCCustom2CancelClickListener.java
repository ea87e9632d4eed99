/*
 * Tapping cancel only closes the key menu through the activity; no key is learned, renamed or
 * deleted.
 */
package com.lorviren.view.app.smarthome;

import android.view.View;

/** Cancel of RCCustomActivity2's key menu. */
class RCCustom2CancelClickListener implements View.OnClickListener {
	final RCCustomActivity2 activity;

	RCCustom2CancelClickListener(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissOperationDialog();
	}
}
