/*
 * Long-press listener that asks SceneSetActivity to show the action menu for its one bound
 * ProfilesAction.
 */
package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.model.table.ProfilesAction;

class SceneSetLongClickListener implements View.OnLongClickListener {
	final SceneSetActivity activity;
	private final ProfilesAction action;

	SceneSetLongClickListener(SceneSetActivity activity, ProfilesAction action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public boolean onLongClick(View view) {
		activity.showActionMenu(action);
		// True consumes the long press so no click follows.
		return true;
	}
}
