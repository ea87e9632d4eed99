/*
 * Posted to the UI thread by StatusCheckThread for role 32; it opens AppLoginActivity with a
 * forward animation unless the ExitApp page is gone.
 */
package com.app.view;

import com.lorviren.view.utils.Utils;

/**open login page*/
class OpenLoginRunnable implements Runnable{
	final StatusCheckThread statusThread;
	OpenLoginRunnable(StatusCheckThread	_thread){
		statusThread = _thread;
	}

	@Override
	public void run() {
		if(!statusThread.activity.isActivityGone())
			Utils.openActivity(statusThread.activity, AppLoginActivity.class,Utils.ANIM_FORWARD);
	}
}
