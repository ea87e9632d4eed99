/*
 * Starts FileSharingSetting's cache clearing only when the dialog result is Boolean.TRUE; any
 * other result, null included, does nothing.
 */
package com.sydario.view.app;

import com.lorviren.view.custom.DialogCallback;

/**
 * Confirmed cache clearing of FileSharingSetting.
 */
class ClearConfirmListener implements DialogCallback {
	final FileSharingSetting activity;

	ClearConfirmListener(FileSharingSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.TRUE.equals(result)) {
			activity.startClearCache();
		}
	}
}
