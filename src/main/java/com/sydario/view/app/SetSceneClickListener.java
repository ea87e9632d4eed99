package com.sydario.view.app;

import android.view.View;

/** Opens the screen that links scenes to a position. */
class SetSceneClickListener implements View.OnClickListener {
	final SceneSwitch activity;
	final int index;

	SetSceneClickListener(SceneSwitch activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.openSceneLink(index);
	}
}
