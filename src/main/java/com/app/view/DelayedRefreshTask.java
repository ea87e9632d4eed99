package com.app.view;

import java.util.TimerTask;

/**timer task that cancels the toast*/
class DelayedRefreshTask extends TimerTask{
	final BActivity	activity;
	DelayedRefreshTask(BActivity	_activity){
		activity = _activity;
	}

	/**
	 * Posts 1001 so the toast is cancelled on the handler's thread.
	 */
	@Override
	public void run() {
		//hide the tool bar
		activity.messageHandler.sendEmptyMessage(1001);
	}
}
