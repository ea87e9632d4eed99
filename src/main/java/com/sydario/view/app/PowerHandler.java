package com.sydario.view.app;

import android.os.Handler;

/** PowerActivity's handler on the main thread; the screen sends it nothing yet. */
class PowerHandler extends Handler {
	final PowerActivity owner;

	PowerHandler(PowerActivity owner) {
		this.owner = owner;
	}
}
