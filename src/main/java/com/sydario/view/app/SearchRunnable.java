package com.sydario.view.app;

/** Starts a search for the controller's devices; the screen's handler sends the requests. */
class SearchRunnable implements Runnable {
	final APPDeviceListActivity activity;

	SearchRunnable(APPDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.isSearching = true;
		activity.searchDone = false;
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(activity.msgWhatSearch);
		}
	}
}
