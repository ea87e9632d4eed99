/*
 * Gets InitThread's signal on the entry page. Unless the page is already gone, it either waits for
 * the welcome page or posts OpenMainRunnable2 to leave at once.
 */
package com.app.view;

import android.os.Handler;
import android.os.Message;

/**
 * 初始化完成后：第一次启动显示欢迎页 1 秒，否则直接打开下一页
 */
class EntraceHandler extends Handler {
	final AppEntraceActivity activity;

	EntraceHandler(AppEntraceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isActivityGone()) {
			return;
		}
		if (activity.showWelcome) {
			activity.openMainAfterDelay();
		} else {
			post(new OpenMainRunnable2(activity));
		}
	}
}
