/*
 * Holds one fixed result per button so the shared callback learns which button was pressed; with a
 * null callback a click does nothing.
 */
package com.lorviren.view.custom;

import android.content.DialogInterface;

/** 对话框按钮：把确定(true)或取消(false)交给回调 */
class DialogButtonListener implements DialogInterface.OnClickListener {
	private final DialogCallback callback;
	private final boolean result;

	DialogButtonListener(DialogCallback callback, boolean result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
