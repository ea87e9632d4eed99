/*
 * The No button of a dialog: it only dismisses the dialog, sending nothing and changing no state.
 */
package com.sydario.view.app;

import android.content.DialogInterface;

class ExitFamilyNegativeListener implements DialogInterface.OnClickListener {
	final AppSetting activity;

	ExitFamilyNegativeListener(AppSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
