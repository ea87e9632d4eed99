/*
 * Routes a dialog result to the page: only Boolean.FALSE counts as a cancel, and anything else,
 * including null and TRUE, goes to onDataReceived.
 */
package com.sydario.view.app;

import com.lorviren.view.custom.DialogCallback;

/**
 * 页面公用的对话框回调：取消交给 onCancel，其它结果交给 onDataReceived
 */
class BaseCallback implements DialogCallback {
	final BaseActivity activity;

	BaseCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.FALSE.equals(result)) {
			activity.onCancel();
		} else {
			activity.onDataReceived(result);
		}
	}
}
