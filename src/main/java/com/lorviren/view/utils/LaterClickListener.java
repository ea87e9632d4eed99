/*
 * Later button on the upgrade dialog: only closes the dialog and leaves the updater's state
 * unchanged.
 */
package com.lorviren.view.utils;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {

	final AppUpdater updater;

	LaterClickListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
