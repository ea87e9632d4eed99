package com.sydario.view.app;

/** Asks the camera for its SD card's state, off the main thread (the client connects on it). */
class SdCardLoader extends Thread {
	final IPCRecordList activity;

	SdCardLoader(IPCRecordList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestRecordList();
	}
}
