package com.lorviren.view.app.smarthome;

import com.lorviren.view.custom.DialogCallback;

/** OK of "this key has not been learned": learns it now. */
class RCCustom2StudyClickListener implements DialogCallback {
	final RCCustomActivity2 activity;

	RCCustom2StudyClickListener(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.TRUE.equals(result)) {
			activity.startStudy();
		}
	}
}
