package com.sydario.view.app;

import com.lorviren.view.custom.ToggleCallback;
import com.lorviren.view.model.table.ProfilesAction;

class SceneSetPromptDialogListener implements ToggleCallback {
	final SceneSetActivity activity;
	private final ProfilesAction action;

	SceneSetPromptDialogListener(SceneSetActivity activity, ProfilesAction action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(boolean confirmed, int checkIndex) {
	}

	@Override
	public void onClick(boolean confirmed) {
		// This opens the scene's action set regardless of confirmed. The indexed variant is a
		// no-op.
		activity.openActionSet();
	}
}
