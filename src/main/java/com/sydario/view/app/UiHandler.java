package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

/**
 * Results of DeviceActivity's add, rename and delete requests (requestAdd, requestEdit,
 * requestDelete): arg1 1 is success and redraws the list; obj is the text shown.
 */
class UiHandler extends Handler {
	final DeviceActivity activity;

	UiHandler(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.requestAdd || msg.what == activity.requestEdit
				|| msg.what == activity.requestDelete) {
			activity.dismissLoading();
			if (msg.arg1 == 1) {
				activity.onExit();
			}
			activity.showToast((String) msg.obj);
		}
	}

	/** Sends a request's result (status 1 success) with the text to show. */
	static void report(DeviceActivity activity, int what, int status, int textId) {
		if (activity.handler != null) {
			activity.handler.sendMessage(activity.handler.obtainMessage(what, status, 0, activity.getString(textId)));
		}
	}
}
