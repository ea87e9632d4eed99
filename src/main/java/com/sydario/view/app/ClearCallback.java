package com.sydario.view.app;

import android.os.Handler;

import com.lorviren.view.utils.CacheCleaner;

import java.io.File;

/**
 * CacheCleaner's work for FileSharingSetting: each cache folder deleted with its status shown,
 * then the end reported (arg1 1).
 */
class ClearCallback implements CacheCleaner.Callback {
	final FileSharingSetting activity;

	ClearCallback(FileSharingSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClear(File folder) {
		activity.setClearing(true);
		activity.deleteRecursive(folder);
	}

	@Override
	public void onFinished() {
		activity.setClearing(false);
		Handler handler = activity.handler;
		if (handler != null) {
			handler.obtainMessage(activity.msgWhat, 1, 0).sendToTarget();
		}
	}
}
