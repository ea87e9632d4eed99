/*
 * Long-press listener bound to one ProfilesAction that opens the activity's action menu for that
 * action.
 */
package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.model.table.ProfilesAction;

class SceneSetProfileLongClickListener implements View.OnLongClickListener {
	final SceneSetActivity activity;
	final private ProfilesAction action;
	
	SceneSetProfileLongClickListener(SceneSetActivity activity, ProfilesAction action) {
		this.activity = activity;
		this.action = action;
	}
	
	@Override
	public boolean onLongClick(View view) {
		activity.showActionMenu(action);
		// Returning true marks the long press as handled, so no click fires after it.
		return true;
	}
	
}
