/*
 * Hides the activity's bottom status bar when its close icon is tapped.
 */
package com.sydario.view.app;

import android.view.View;

/**
 * 中控状态条上的关闭图标
 */
class DeleteIconClick implements View.OnClickListener {
	final BaseActivity activity;

	DeleteIconClick(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideBottomBar();
	}
}
