/*
 * Launch screen that resets and initialises the application, refreshes the network state and
 * starts InitThread, keeping a handler for later posts. When showWelcome is set,
 * openMainAfterDelay stores false for the welcome setting, leaves full-screen mode and posts
 * OpenMainRunnable2 one second later. JPush is told of each resume and pause.
 */
package com.app.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.lorviren.view.control.NetListener;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.model.AppConfig;

public class AppEntraceActivity extends BActivity {

	Handler handler;
	AppConfig serverConfig;

	boolean showWelcome;
	private final int requestCode = 112;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setLockScreenEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_entrace_activity);
		ZZGXApplication.started = false;
		ZZGXApplication.init(this);

		cancelLockTimer();
	}

	public void cancelLockTimer() {
		initHandler();
		NetListener.refreshNetState(ZZGXApplication.getAppContext());
		new InitThread(this).start();
	}
	
	public void initHandler() {
		handler = new EntraceHandler(this);
	}

	public void openMainAfterDelay() {
		if (showWelcome) {
			if (serverConfig == null)
				serverConfig = new AppConfig(this);
			serverConfig.setShowWelcome(false);
			{
				WindowManager.LayoutParams params = getWindow().getAttributes();
				// Clearing the full-screen and no-limits flags brings the status bar back before
				// the next page opens.
				params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setAttributes(params);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
			// Posted on the handler from initHandler; onDestroy sets that field to null.
			handler.postDelayed(new OpenMainRunnable2(this), 1000);
		}
	}

	@Override
	protected void onDestroy() {
		handler = null;
		if (serverConfig != null)
			serverConfig.release();
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
}
