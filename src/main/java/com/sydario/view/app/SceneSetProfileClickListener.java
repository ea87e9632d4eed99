/*
 * Ties one ProfilesAction to a view so that clicks on that view reach SceneSetActivity with that
 * action; the activity reference is the only other state.
 */
package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.model.table.ProfilesAction;

class SceneSetProfileClickListener implements View.OnClickListener {
	final SceneSetActivity activity;
	final private ProfilesAction action;
	
	SceneSetProfileClickListener(SceneSetActivity activity, ProfilesAction action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		// A tap saves the bound action's value.
		activity.saveAction(action);
	}
	
}
