package com.lorviren.view.app.smarthome;

import android.view.View;

/** "Save" of the edit menu in edit mode: leaves edit mode and saves the remote. */
class RCCustom2SaveEditClickListener implements View.OnClickListener {
	final RCCustomActivity2 activity;

	RCCustom2SaveEditClickListener(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup();
		activity.endStudy(true);
	}
}
