package com.sydario.view.app;

import android.content.DialogInterface;

/** A duration picked from the list (index 0 is one month): stored, shown, and the list closed. */
class DurationChoiceListener implements DialogInterface.OnClickListener {
	final AppSetting activity;
	private final String[] labels;

	DurationChoiceListener(AppSetting activity, String[] labels) {
		this.activity = activity;
		this.labels = labels;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.monthCount = which + 1;
		activity.userInfo.setPushDuration(activity.monthCount);
		activity.durationText.setText(labels[which]);
		activity.dismissDialog();
	}
}
