/*
 * Runs on the looper of the thread that created the updater and turns each message code posted by
 * the updater or its download thread into the matching dialog, progress, toast or install step.
 */
package com.lorviren.view.utils;

import android.os.Handler;
import android.os.Message;

import com.app.view.R;

class UpdateHandler extends Handler {

	final AppUpdater updater;

	UpdateHandler(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == updater.msgProgress) {
			updater.updateProgress(msg);
		} else if (msg.what == updater.msgFailed) {
			updater.showToast(updater.context.getString(R.string.download_faild));
			updater.reset();
		} else if (msg.what == updater.msgResult) {
			updater.busy = false;
			updater.dismissDialog();
			// arg1 is 1 only when handleResponse found a newer version; anything else is a text
			// result.
			if (msg.arg1 == 1) {
				updater.showUpgradeDialog();
			} else {
				if (updater.showErrors)
					updater.showToast((String) msg.obj);
			}
		} else if (msg.what == updater.msgFinished) {
			updater.installApk();
		} else if (msg.what == updater.msgStart) {
			updater.showDownloadDialog(msg);
		}
	}

}
