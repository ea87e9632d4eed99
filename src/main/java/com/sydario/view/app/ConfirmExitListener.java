package com.sydario.view.app;

import android.content.DialogInterface;

/** Leaving the link screen while a save runs, confirmed. */
class ConfirmExitListener implements DialogInterface.OnClickListener {
	final SceneSwitchLink activity;

	ConfirmExitListener(SceneSwitchLink activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.exitToTarget();
	}
}
