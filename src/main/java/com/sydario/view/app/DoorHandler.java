package com.sydario.view.app;

import android.os.Handler;

/** The handler of DoorActivity and DoorDetails on the main thread. */
class DoorHandler extends Handler {
	final BaseActivity activity;

	DoorHandler(BaseActivity activity) {
		this.activity = activity;
	}
}
