/*
 * Each timer tick decrements the register page's remainingSeconds and, if its handler is set,
 * posts message 110 so the countdown is redrawn.
 */
package com.app.view;

import java.util.TimerTask;

/**task to count down time*/
class CountdownTask extends TimerTask{
	final AppRegisterActivity	activity;
	CountdownTask(AppRegisterActivity	_activity){
		activity = _activity;
	}

	@Override
	public void run() {
		activity.remainingSeconds--;
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(110);
		}
	}
}
