package com.sydario.view.app;

import android.content.DialogInterface;

/** No to a reboot or to the factory reset: closes the question. */
class RebootCancelListener implements DialogInterface.OnClickListener {
	final MyRouter activity;

	RebootCancelListener(MyRouter activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
