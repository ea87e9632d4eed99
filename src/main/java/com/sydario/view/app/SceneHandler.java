package com.sydario.view.app;

import android.os.Handler;

/** The handler of the scene-switch panel; its replies arrive on the main thread through the callbacks. */
class SceneHandler extends Handler {
	final SceneSwitch activity;

	SceneHandler(SceneSwitch activity) {
		this.activity = activity;
	}
}
