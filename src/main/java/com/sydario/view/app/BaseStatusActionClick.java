package com.sydario.view.app;

import android.view.View;

/**
 * 页面状态信息上的按钮：按类型重试、设置网络或登录
 */
class BaseStatusActionClick implements View.OnClickListener {
	final BaseActivity activity;
	private final int type;

	BaseStatusActionClick(BaseActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		activity.handleNetworkAction(type);
	}
}
