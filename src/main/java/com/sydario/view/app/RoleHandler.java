package com.sydario.view.app;

import android.os.Handler;

/** RoleActivity's handler on the main thread; the screen sends it nothing yet. */
class RoleHandler extends Handler {
	final RoleActivity owner;

	RoleHandler(RoleActivity owner) {
		this.owner = owner;
	}
}
