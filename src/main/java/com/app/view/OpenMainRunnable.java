/*
 * Posted by StatusCheckThread for a logged-in user with no active gesture lock; it opens ZZGX2
 * forward unless the ExitApp page is gone.
 */
package com.app.view;

import com.lorviren.view.utils.Utils;

/**open home page*/
class OpenMainRunnable implements Runnable{
	final StatusCheckThread statusThread;
	OpenMainRunnable(StatusCheckThread	_thread){
		statusThread = _thread;
	}

	@Override
	public void run() {
		if(!statusThread.activity.isActivityGone())
		Utils.openActivity(statusThread.activity, ZZGX2.class,Utils.ANIM_FORWARD);
	}
}
