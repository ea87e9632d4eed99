/*
 * Passes the typed value unchanged to SceneSwitch.renamePosition for the stored index. The
 * dialog's tag is ignored, and no trimming or empty check happens here.
 */
package com.sydario.view.app;

import com.lorviren.view.utils.InputDialog;

/** The new name typed for the position index. */
class RenameInputCallback implements InputDialog.ResultCallback {
	final SceneSwitch activity;
	final int index;

	RenameInputCallback(SceneSwitch activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onResult(String value, Object tag) {
		activity.renamePosition(index, value);
	}
}
