package com.lorviren.view.app.smarthome;

import android.view.View;

/** "Add a key": asks for the new key's name. */
class RCCustom2AddKeyClickListener implements View.OnClickListener {
	final RCCustomActivity2 activity;

	RCCustom2AddKeyClickListener(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup();
		activity.handleNetworkAction(0);
	}
}
