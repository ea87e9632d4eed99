/*
 * Posted from EntraceHandler. Unless the entry page is gone, it starts ExitApp and finishes the
 * entry page, taking it off the back stack.
 */
package com.app.view;

import android.content.Intent;

/**
 * 离开入口页面：由 ExitApp 决定打开登录页、图案锁屏还是主页
 */
class OpenMainRunnable2 implements Runnable {
	final AppEntraceActivity activity;

	OpenMainRunnable2(AppEntraceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isActivityGone()) {
			activity.startActivity(new Intent(activity, ExitApp.class));
			activity.finish();
		}
	}
}
