package com.sydario.view.app;

import java.util.TimerTask;

/** Each run redraws APPDeviceListActivity's list, so the devices' times and states stay current. */
class StatusCheckTask extends TimerTask {
	final APPDeviceListActivity activity;

	StatusCheckTask(APPDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(activity.msgWhatRefresh);
		}
	}
}
