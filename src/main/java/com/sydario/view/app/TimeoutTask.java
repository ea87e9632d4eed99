package com.sydario.view.app;

import java.util.TimerTask;

/** AuthoredActivity's wait for an account switch ran out: the wait ends with a message. */
class TimeoutTask extends TimerTask {
	final AuthoredActivity owner;

	TimeoutTask(AuthoredActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				owner.dismissLoading();
				owner.busy = false;
				owner.loginPending = false;
				owner.showToastFor("切换账号超时，请稍后再试", 5000);
			}
		});
	}
}
