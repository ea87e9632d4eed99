package com.sydario.view.app;

import java.util.TimerTask;

/**
 * One second of the code countdown: counts down and has the page's handler show it (requestCodeId).
 */
class CountdownTask extends TimerTask {
	final UserCenterPhoneNumber activity;

	CountdownTask(UserCenterPhoneNumber activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.remainingSeconds--;
		if (activity.transmitter != null) {
			activity.transmitter.sendEmptyMessage(activity.requestCodeId);
		}
	}
}
