/*
 * Shows at most one tracked AlertDialog at a time. Every show variant leads into showConfirm,
 * which dismisses the previous dialog before it builds the new one. The callback is reached only
 * through button clicks.
 */
package com.lorviren.view.custom;

import android.app.AlertDialog;
import android.content.Context;

import com.app.view.R;

/**
 * 公用的提示对话框：一个确定按钮，可选取消按钮，结果交给 DialogCallback
 */
public class CommonDialog {
	private AlertDialog dialog;

	public void show(Context context, String message) {
		showMessage(context, message);
	}

	public void showMessage(Context context, String message) {
		// No cancel button, the back key is allowed and there is no callback, so this is a plain
		// notice.
		showConfirm(context, message, false, true, null);
	}

	public void showWithCallback(Context context, String message, DialogCallback callback) {
		showConfirm(context, message, true, true, callback);
	}

	public void showCancelable(Context context, String message, boolean cancelable,
			DialogCallback callback) {
		showConfirm(context, message, false, cancelable, callback);
	}

	/**
	 * @param cancelButton 是否显示取消按钮
	 * @param cancelable 返回键能否关闭
	 */
	public void showConfirm(Context context, String message, boolean cancelButton,
			boolean cancelable, DialogCallback callback) {
		// Dismissing first keeps the earlier dialog from staying on screen once dialog points at
		// the new one.
		dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(R.string.sure, new DialogButtonListener(callback, true));
		if (cancelButton) {
			// Closing with the back key calls neither listener, so the callback gets nothing in
			// that case.
			builder.setNegativeButton(R.string.cancel, new DialogButtonListener(callback, false));
		}
		dialog = builder.show();
	}

	public void setCancelable(boolean cancelable) {
		if (dialog != null) {
			dialog.setCancelable(cancelable);
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void close() {
		dismiss();
		dialog = null;
	}
}
