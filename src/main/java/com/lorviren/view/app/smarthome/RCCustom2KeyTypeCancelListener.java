/*
 * Dismisses the key-type dialog with nothing set, so the key keeps the code type it had before the
 * dialog opened.
 */
package com.lorviren.view.app.smarthome;

import android.content.DialogInterface;

/** Cancel of the key-type dialog. */
class RCCustom2KeyTypeCancelListener implements DialogInterface.OnClickListener {
	final RCCustomActivity2 activity;

	RCCustom2KeyTypeCancelListener(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
