package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

/**
 * Progress of the cache clearing of FileSharingSetting: arg1 0 the path being deleted, 1 done.
 */
class StatusHandler extends Handler {
	final FileSharingSetting activity;

	StatusHandler(FileSharingSetting activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 0) {
			activity.currClearView.setText("正在清除：" + msg.obj);
		} else {
			activity.currClearView.setText("缓存已清除");
			activity.showToast("缓存已清除");
		}
	}
}
