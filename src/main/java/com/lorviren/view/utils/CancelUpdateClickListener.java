/*
 * Cancel button on the download dialog: deactivates the updater so the download thread stops
 * posting, then closes the dialog.
 */
package com.lorviren.view.utils;

import android.content.DialogInterface;

class CancelUpdateClickListener implements DialogInterface.OnClickListener {

	final AppUpdater updater;

	CancelUpdateClickListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		updater.reset();
		dialog.dismiss();
	}

}
