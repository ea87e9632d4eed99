package com.lorviren.view.app.router;

import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.utils.Utils;

/** "Log in to the router first": a yes opens the router login screen. */
class RouterLoginCallback implements DialogCallback {
	final RouterBaseActivity activity;

	RouterLoginCallback(RouterBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.TRUE.equals(result)) {
			Utils.openActivity(activity, RouterLoginActivity.class, Utils.ANIM_FORWARD);
		}
	}
}
