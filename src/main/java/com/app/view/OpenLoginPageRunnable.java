/*
 * UI-thread step posted by StatusCheckThread that opens AppLoginActivity with a forward animation
 * unless the ExitApp page is already gone.
 */
package com.app.view;

import com.lorviren.view.utils.Utils;

class OpenLoginPageRunnable implements Runnable{
	final StatusCheckThread statusThread;
	OpenLoginPageRunnable(StatusCheckThread	_thread){
		statusThread = _thread;
	}

	@Override
	public void run() {
		if(!statusThread.activity.isActivityGone())
			Utils.openActivity(statusThread.activity, AppLoginActivity.class, Utils.ANIM_FORWARD);
	}
}
