package com.app.view;

import com.lorviren.view.custom.DialogCallback;

/**returns to the login page once the new password is confirmed*/
class ForgetDoneCallback implements DialogCallback{
	final ForgetActivity	activity;
	ForgetDoneCallback(ForgetActivity	_activity){
		activity = _activity;
	}

	@Override
	public void onResult(Object _obj) {
		activity.goBack();
	}
}
