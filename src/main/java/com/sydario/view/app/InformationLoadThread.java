package com.sydario.view.app;

import android.os.Message;

/**
 * Reads the current user's messages from the database and posts them (what 1).
 */
class InformationLoadThread extends Thread {
	final InformationActivity2 activity;

	InformationLoadThread(InformationActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int userId = activity.ensureUserInfo();
		Message msg = activity.handler.obtainMessage(1, activity.informationTable.getInformations(userId));
		activity.handler.sendMessage(msg);
	}
}
