package com.lorviren.view.app.smarthome;

import android.view.View;

/** "Edit the remote": edit mode, where releasing a key opens its menu instead of sending it. */
class RCCustom2EditRcClickListener implements View.OnClickListener {
	final RCCustomActivity2 activity;

	RCCustom2EditRcClickListener(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup();
		activity.isEditMode = true;
		activity.showToast("请选择要编辑的按键");
	}
}
