/*
 * Hides the activity's tip bar on click; the network state itself is left unchanged.
 */
package com.sydario.view.app;

import android.view.View;

import com.app.view.BActivity;

/**
 * 网络提示条上的关闭按钮
 */
class BaseDeleteStatusClick implements View.OnClickListener {
	final BActivity activity;

	BaseDeleteStatusClick(BActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideTipBar();
	}
}
