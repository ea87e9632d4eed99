/*
 * Calls ZZGXApplication.reset on the application object, then closes the JSSTestTimeout activity.
 */
package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.control.ZZGXApplication;

/**
 * 测试超时页面的确定按钮：重新开始测试会话计时并关闭提示
 */
class TimeoutRetryClickListener implements View.OnClickListener {
	final JSSTestTimeout activity;

	TimeoutRetryClickListener(JSSTestTimeout activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		((ZZGXApplication) activity.getApplication()).reset();
		activity.finish();
	}
}
