package com.sydario.view.app;

/**
 * Reply of the signature update, handed to the page's handler while the page lives.
 */
class SaveSignatureResponseCallback extends StatusReplyCallback {
	final UserCenterSignatureActivity activity;

	SaveSignatureResponseCallback(UserCenterSignatureActivity activity) {
		super(activity.handler, 0);
		this.activity = activity;
	}

	@Override
	public void onResponse(int status, String body) {
		if (!activity.isHandlerReleased()) {
			super.onResponse(status, body);
		}
	}
}
