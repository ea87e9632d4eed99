/*
 * Long-press listener that hands its one bound ProfilesAction to SceneSetActivity.showActionMenu.
 */
package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.model.table.ProfilesAction;

class SceneSetSceneLongClickListener implements View.OnLongClickListener {
	final SceneSetActivity activity;
	private final ProfilesAction action;

	SceneSetSceneLongClickListener(SceneSetActivity activity, ProfilesAction action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public boolean onLongClick(View view) {
		activity.showActionMenu(action);
		// Returning true consumes the event, so the view's ordinary click is not also triggered.
		return true;
	}
}
