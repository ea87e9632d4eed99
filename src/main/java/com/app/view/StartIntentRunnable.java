/*
 * Runs on the UI thread for StatusCheckThread and starts the given intent unless the ExitApp page
 * is already gone.
 */
package com.app.view;

import android.content.Intent;

class StartIntentRunnable implements Runnable{
	final StatusCheckThread statusThread;
	private final Intent intent;
	StartIntentRunnable(StatusCheckThread _status,Intent _intent){
		statusThread = _status;
		intent = _intent;
	}

	@Override
	public void run() {
		if(!statusThread.activity.isActivityGone())
		statusThread.activity.startActivity(intent);
	}
}
