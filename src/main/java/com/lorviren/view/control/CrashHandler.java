/*
 * Handles any uncaught exception by printing its trace, starting the Collapse screen in a new
 * task, then ending the process.
 */
package com.lorviren.view.control;

import android.content.Intent;

import com.app.view.Collapse;

/**
 * 未捕获的异常：打开出错页面
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
	final ZZGXApplication app;

	CrashHandler(ZZGXApplication app) {
		this.app = app;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		e.printStackTrace();
		Intent intent = new Intent(app, Collapse.class);
		// The application context starts the screen, so NEW_TASK is required.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}
}
