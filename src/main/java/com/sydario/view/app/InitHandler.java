package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread messages of AthorizationActivity: msgRefresh shows the list again.
 */
class InitHandler extends Handler {
	final AthorizationActivity owner;

	InitHandler(AthorizationActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == owner.msgRefresh) {
			owner.onExit();
		}
	}
}
