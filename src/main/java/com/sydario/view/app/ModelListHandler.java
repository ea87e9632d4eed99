package com.sydario.view.app;

import android.os.Handler;

/** ModelActivity's handler on the main thread; the screen sends it nothing yet. */
class ModelListHandler extends Handler {
	final ModelActivity owner;

	ModelListHandler(ModelActivity owner) {
		this.owner = owner;
	}
}
