package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

/**
 * Results of RoomActivity's add (codeE), rename (codeA) and delete (codeD) requests: arg1 1 is
 * success, obj the text shown.
 */
class RoomHandler extends Handler {
	final RoomActivity activity;

	RoomHandler(RoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.codeA || msg.what == activity.codeD || msg.what == activity.codeE) {
			activity.dismissLoading();
			if (msg.arg1 == 1) {
				activity.onExit();
			}
			activity.showToast((String) msg.obj);
		}
	}
}
