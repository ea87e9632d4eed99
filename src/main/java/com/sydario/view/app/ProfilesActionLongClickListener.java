/*
 * Forwards a long press on an action row to the holder's activity together with that row's
 * ProfilesAction. It returns true, so the press is consumed and no ordinary click follows.
 */
package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.model.table.ProfilesAction;

class ProfilesActionLongClickListener implements View.OnLongClickListener {
	final ActionSetActivity.ActionSetActivityHolder owner;
	private final ProfilesAction profilesAction;

	ProfilesActionLongClickListener(ActionSetActivity.ActionSetActivityHolder owner, ProfilesAction profilesAction) {
		this.owner = owner;
		this.profilesAction = profilesAction;
	}
	@Override
	public boolean onLongClick(View view) {
		owner.activity.onActionLongClick(profilesAction);
		return true;
	}
}
