package com.lorviren.view.app.smarthome;

import com.lorviren.view.custom.DialogCallback;

/** OK of "delete this key?": the current key leaves the remote (kept until saved). */
class RCCustom2DeleteKeyClickListener implements DialogCallback {
	final RCCustomActivity2 activity;

	RCCustom2DeleteKeyClickListener(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.TRUE.equals(result) && activity.rcController.currKey != null) {
			activity.rcController.removeKey(activity.rcController.currKey);
			activity.refreshKeyGrid();
		}
	}
}
