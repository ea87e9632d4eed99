package com.sydario.view.app;

/** The push switch of the settings screen: stores the new state for the current user. */
class ToggleCallback implements com.lorviren.view.custom.ToggleCallback {
	final AppSetting activity;

	ToggleCallback(AppSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(boolean on, int value) {
	}

	@Override
	public void onClick(boolean on) {
		activity.userInfo.setPushEnabled(on);
	}
}
