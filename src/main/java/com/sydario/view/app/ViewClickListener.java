/*
 * Sends every click to the activity's onViewClick, which decides what each view does.
 */
package com.sydario.view.app;

import android.view.View;

/**
 * 返回标题和操作按钮的点击
 */
class ViewClickListener implements View.OnClickListener {
	final BaseActivity activity;

	ViewClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onViewClick(v);
	}
}
