/*
 * Wraps one ProgressDialog made for the given context: showMessage sets its text and shows it,
 * setCancelable passes through, and dismiss closes it only while showing.
 */
package com.lorviren.view.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 正在加载的对话框
 */
public class LoadingDialog {
	private final ProgressDialog dialog;

	public LoadingDialog(Context context) {
		dialog = new ProgressDialog(context);
	}

	public void showMessage(String message) {
		dialog.setMessage(message);
		dialog.show();
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
