package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

/**
 * The main-thread handler of a device screen. DeviceActivity reports its add, rename and delete
 * requests (requestAdd, requestEdit, requestDelete) here: arg1 1 is success and redraws the list;
 * obj is the text shown. OutletActivity posts nothing to it.
 */
class UiHandler extends Handler {
	final BaseActivity owner;

	UiHandler(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		DeviceActivity activity = (DeviceActivity) owner;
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
