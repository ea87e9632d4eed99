package com.sydario.view.app;

import android.content.Intent;

import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.custom.DialogCallback;

/**
 * Confirming the change-success dialog leaves the new number ("pnumber") for the user centre and
 * returns there.
 */
class ChangeSuccessCallback implements DialogCallback {
	final UserCenterPhoneNumber activity;
	final ZZGXApplication application;
	final Intent data;

	ChangeSuccessCallback(UserCenterPhoneNumber activity, ZZGXApplication application, Intent data) {
		this.activity = activity;
		this.application = application;
		this.data = data;
	}

	@Override
	public void onResult(Object result) {
		application.putIntent(UserCenterPhoneNumber.class.getName(), data);
		activity.onBackKey();
	}
}
