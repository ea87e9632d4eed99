package com.sydario.view.app;

import android.view.View;

/**
 * 网络提示条上的关闭按钮
 */
class BaseDeleteStatusClick implements View.OnClickListener {
	final BaseActivity activity;

	BaseDeleteStatusClick(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideTipBar();
	}
}
