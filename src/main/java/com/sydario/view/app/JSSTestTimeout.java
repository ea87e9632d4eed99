/*
 * Shows a timeout prompt in a window that lets touches outside it pass through and still gets told
 * of them. The sure button is handled by TimeoutRetryClickListener, while a touch outside the
 * window or the back key quits the client through exitApp.
 */
package com.sydario.view.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;

import com.app.view.ExitApp;
import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.utils.Utils;

// 测试超时提示页面
public class JSSTestTimeout extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 窗口外的触摸不拦截，并接收窗口外点击事件
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// Without this flag onTouchEvent would never receive ACTION_OUTSIDE.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		setContentView(R.layout.app_jss_test_timeout_view);
		Button sureBtn = (Button) findViewById(R.id.sure);
		sureBtn.setOnClickListener(new TimeoutRetryClickListener(this));

	}

	// 点击窗口外部时退出客户端
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			exitApp();
		}
		// Every touch is consumed, whether or not it was outside.
		return true;
	}

	/**
	 * 退出客户端
	 */
	public void exitApp() {
		// exitType is set before ExitApp opens. The application is then marked as exiting, and
		// this activity finishes.
		ExitApp.exitType = 0;
		Utils.openActivity(this, ExitApp.class, 0);
		ZZGXApplication application = (ZZGXApplication) getApplication();
		if (application != null) {
			application.setExiting(true);

		}
		finish();
	}

	// 重写onKeyDown()方法，获取keyCode
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
