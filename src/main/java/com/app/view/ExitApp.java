/*
 * Both onCreate and onNewIntent call route. It reads exitType once and resets it to 3, so each
 * arrival acts on one request only. Codes 1, 0 and -1 shut the application down; any other value
 * starts a StatusCheckThread.
 */
package com.app.view;

import android.content.Intent;
import android.os.Bundle;

import com.lorviren.view.control.ZZGXApplication;

/**
 * 任务底部的路由页面：启动时打开登录页、图案锁屏或主页；
 * 再次被打开时按 exitType 注销(2)或退出客户端(1、0、-1)
 */
public class ExitApp extends BActivity {
	/** 1 退出，2 注销，0 测试超时，-1 异常或长时间在后台；其它值为启动 */
	public static int exitType = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLockScreenEnabled(false);
		super.onCreate(savedInstanceState);
		route();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		route();
	}

	private void route() {
		int type = exitType;
		exitType = 3;
		ZZGXApplication application = (ZZGXApplication) getApplication();
		if (type == 1 || type == 0 || type == -1) {
			application.exitApp();
			finish();
		} else {
			new StatusCheckThread(this, application).start();
		}
	}
}
