/*
 * The Yes button shows a waiting message, then calls the activity's loadFamilyList; it does not
 * dismiss the dialog itself.
 */
package com.sydario.view.app;

import android.content.DialogInterface;

/** Confirms leaving the family: asks the cloud server. */
class ExitFamilyPositiveListener implements DialogInterface.OnClickListener {
	final AppSetting activity;

	ExitFamilyPositiveListener(AppSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showLoadingMessage("正在退出家庭...");
		activity.loadFamilyList();
	}
}
