package com.sydario.view.app;

import android.content.DialogInterface;

import com.lorviren.view.control.router.BaseParcel;

/** Yes to the factory reset: sends the reset request ('"'); the answer carries the result. */
class FactoryResetConfirmListener implements DialogInterface.OnClickListener {
	final MyRouter activity;

	FactoryResetConfirmListener(MyRouter activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.sendParcel(new BaseParcel('"'));
	}
}
