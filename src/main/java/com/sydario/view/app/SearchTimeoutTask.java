package com.sydario.view.app;

import java.util.TimerTask;

/** The end of a search: what the controller reported by now is shown. */
class SearchTimeoutTask extends TimerTask {
	final APPDeviceListActivity activity;

	SearchTimeoutTask(APPDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.isSearching = false;
		activity.searchDone = true;
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(activity.msgWhatScan);
		}
	}
}
