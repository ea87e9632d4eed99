package com.sydario.view.app;

/**
 * Reply of the code request for the new number, handed to the page's handler as verifyCodeId
 * while the page lives; the number change's reply goes the same way under its own id.
 */
class GetCodeResponseCallback extends StatusReplyCallback {
	final UserCenterPhoneNumber activity;

	GetCodeResponseCallback(UserCenterPhoneNumber activity) {
		this(activity, activity.verifyCodeId);
	}

	GetCodeResponseCallback(UserCenterPhoneNumber activity, int what) {
		super(activity.transmitter, what);
		this.activity = activity;
	}

	@Override
	public void onResponse(int status, String body) {
		if (!activity.isFinishedOrDestroyed()) {
			super.onResponse(status, body);
		}
	}
}
