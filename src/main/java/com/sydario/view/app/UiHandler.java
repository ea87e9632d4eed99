package com.sydario.view.app;

import android.os.Handler;

/** The main-thread handler of a device screen (OutletActivity, DeviceActivity). */
class UiHandler extends Handler {
	final BaseActivity activity;

	UiHandler(BaseActivity activity) {
		this.activity = activity;
	}
}
