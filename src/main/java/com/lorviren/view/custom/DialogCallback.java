package com.lorviren.view.custom;

/**
 * 对话框结果回调：确定时为 true，取消时为 false
 */
public interface DialogCallback {
	void onResult(Object result);
}
