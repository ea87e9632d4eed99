package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

/**
 * The member page's handler: timeoutMessage ends a wait that got no answer (the loading dialog
 * goes and another delete may be asked for).
 */
class FamilyHandler extends Handler {
	final UserCenterFamilyMember activity;

	FamilyHandler(UserCenterFamilyMember activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.timeoutMessage) {
			activity.dismissLoading();
			activity.requesting = false;
		}
	}
}
