/*
 * Applies smoke detector list changes posted by SmokeDoorCallback on the handler's thread,
 * redrawing on success and showing the message text; unknown codes are ignored.
 */
package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

class SmokeHandler extends Handler {

	final SmokeActivity activity;

	SmokeHandler(final SmokeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Codes 100 and 101, the load and refresh results, show text only on failure.
		case 100:
			if (msg.arg1 == 1) {
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
			} else {
				activity.showToast((String) msg.obj);
			}
			break;
		case 101:
			if (msg.arg1 == 1) {
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
			} else {
				activity.showToast((String) msg.obj);
			}
			break;
		// Rename result: the list is redrawn on success, and the message is shown either way.
		case 102:
			if (msg.arg1 == 1) {
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
			} 
			activity.showToast((String) msg.obj);
			break;
		case 103:
			// The door has already been removed from activity.devices, so the list is shown again
			// from it.
			if (msg.arg1 == 1) {// after delete
				activity.showDevices(activity.devices);
			} 
			activity.showToast((String) msg.obj);
			break;
		}
	}
}
