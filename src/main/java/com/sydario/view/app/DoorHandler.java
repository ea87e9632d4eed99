package com.sydario.view.app;

import android.os.Handler;

/** DoorActivity's handler on the main thread. */
class DoorHandler extends Handler {
	final DoorActivity activity;

	DoorHandler(DoorActivity activity) {
		this.activity = activity;
	}
}
