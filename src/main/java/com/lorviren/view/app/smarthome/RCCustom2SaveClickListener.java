package com.lorviren.view.app.smarthome;

import android.view.View;

/** "Save" of the edit menu: saves the remote's name and keys. */
class RCCustom2SaveClickListener implements View.OnClickListener {
	final RCCustomActivity2 activity;

	RCCustom2SaveClickListener(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup();
		activity.checkSaveData();
	}
}
