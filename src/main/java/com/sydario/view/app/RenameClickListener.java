/*
 * Opens SceneSwitch's rename dialog for the position at index. The name is read from the position
 * when it is tapped, not when this listener is made.
 */
package com.sydario.view.app;

import android.view.View;

/** The rename icon of a position. */
class RenameClickListener implements View.OnClickListener {
	final SceneSwitch activity;
	final int index;
	final SceneSwitch.Position position;

	RenameClickListener(SceneSwitch activity, int index, SceneSwitch.Position position) {
		this.activity = activity;
		this.index = index;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.showRenameDialog(index, position.getName());
	}
}
