/*
 * Starts the screen's delete task only when the dialog's result is Boolean.TRUE; any other result,
 * null included, does nothing.
 */
package com.sydario.view.app;

import com.lorviren.view.custom.DialogCallback;

/**
 * Confirmed deletion of the checked records of FileSharingRecord.
 */
class RecordDeleteConfirmListener implements DialogCallback {
	final FileSharingRecord activity;

	RecordDeleteConfirmListener(FileSharingRecord activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.TRUE.equals(result)) {
			activity.startDeleteTask();
		}
	}
}
