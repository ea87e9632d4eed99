package com.sydario.view.app;

import com.lorviren.view.control.table.CIPCLinkType;
import com.lorviren.view.model.table.UserInfo;

/** Reads the user's default camera link mode and shows it on the settings screen. */
class LoadSettingsThread extends Thread {
	final AppSetting activity;

	LoadSettingsThread(AppSetting activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final int mode = CIPCLinkType.getDefaultLinkType(activity.linkManager.getDatabase(), UserInfo.userId);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.linkMode = mode;
				activity.updateLinkTypeText();
			}
		});
	}
}
