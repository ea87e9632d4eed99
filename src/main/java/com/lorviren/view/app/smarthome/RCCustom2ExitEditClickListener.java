package com.lorviren.view.app.smarthome;

import android.view.View;

/** "Exit editing": leaves edit mode without saving; the remote is read again as saved. */
class RCCustom2ExitEditClickListener implements View.OnClickListener {
	final RCCustomActivity2 activity;

	RCCustom2ExitEditClickListener(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup();
		activity.endStudy(false);
		activity.onLoginAction();
	}
}
