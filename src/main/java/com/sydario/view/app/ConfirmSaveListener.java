package com.sydario.view.app;

import android.content.DialogInterface;

/** "Save?" on leaving the link screen with changes: saves. */
class ConfirmSaveListener implements DialogInterface.OnClickListener {
	final SceneSwitchLink activity;

	ConfirmSaveListener(SceneSwitchLink activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onOperationClick();
	}
}
