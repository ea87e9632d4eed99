package com.sydario.view.app;

import android.content.DialogInterface;

/** Cancel in the sound list: stops the preview and keeps the stored sound. */
class SoundNegativeListener implements DialogInterface.OnClickListener {
	final AppSetting activity;

	SoundNegativeListener(AppSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.stopPlayback();
	}
}
