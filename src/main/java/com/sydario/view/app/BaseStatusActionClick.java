/*
 * Holds the action type fixed at construction and passes it to handleNetworkAction on each click,
 * so one instance serves one kind of action.
 */
package com.sydario.view.app;

import android.view.View;

import com.app.view.BActivity;

/**
 * 页面状态信息上的按钮：按类型重试、设置网络或登录
 */
class BaseStatusActionClick implements View.OnClickListener {
	final BActivity activity;
	private final int type;

	BaseStatusActionClick(BActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		activity.handleNetworkAction(type);
	}
}
