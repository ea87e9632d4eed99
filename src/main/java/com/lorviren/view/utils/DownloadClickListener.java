/*
 * Confirm button on the upgrade dialog: starts the background download thread, then closes the
 * dialog.
 */
package com.lorviren.view.utils;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {

	final AppUpdater updater;

	DownloadClickListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		updater.startDownload();
		dialog.dismiss();
	}

}
