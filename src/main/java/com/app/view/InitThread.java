/*
 * Off the main thread, builds the entry page's AppConfig and welcome flag, then sends message 1 to
 * its handler if one is set.
 */
package com.app.view;

import com.lorviren.view.model.AppConfig;

/**
 * 读取保存的配置（是否显示欢迎页），然后通知入口页面
 */
class InitThread extends Thread {
	final AppEntraceActivity activity;

	InitThread(AppEntraceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.serverConfig = new AppConfig(activity);
		activity.showWelcome = activity.serverConfig.getShowWelcome();
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(1);
		}
	}
}
