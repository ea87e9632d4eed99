package com.sydario.view.app;

import com.lorviren.view.custom.ToggleCallback;
import com.lorviren.view.model.table.ProfilesAction;

class SceneSetDialogListener implements ToggleCallback {
	final SceneSetActivity activity;
	private final ProfilesAction action;

	SceneSetDialogListener(SceneSetActivity activity, ProfilesAction action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(boolean confirmed, int checkIndex) {
	}

	/**
	 * This opens the scene's action set whatever confirmed is. The indexed variant does nothing.
	 */
	@Override
	public void onClick(boolean confirmed) {
		activity.openActionSet();
	}
}
