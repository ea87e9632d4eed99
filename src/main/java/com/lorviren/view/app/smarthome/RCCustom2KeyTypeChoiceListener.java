package com.lorviren.view.app.smarthome;

import android.content.DialogInterface;

/** The code type picked in the key-type dialog (0 single, 1 double, 2 combined). */
class RCCustom2KeyTypeChoiceListener implements DialogInterface.OnClickListener {
	final RCCustomActivity2 activity;

	RCCustom2KeyTypeChoiceListener(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.defaultCodeType = (byte) which;
	}
}
