/*
 * Turns a long press on an action row into a call to the holder activity's onActionLongClick,
 * passing the action given at construction.
 */
package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.model.table.ProfilesAction;

class ActionLongClickListener2 implements View.OnLongClickListener {
	private final ProfilesAction action;
	final ActionSetActivity.ActionSetActivityHolder holder;

	ActionLongClickListener2(ActionSetActivity.ActionSetActivityHolder holder, ProfilesAction action) {
		this.holder = holder;
		this.action = action;
	}

	@Override
	public boolean onLongClick(View v) {
		holder.activity.onActionLongClick(action);
		// Returning true marks the long press as consumed, so the view does not also report a
		// click.
		return true;
	}

}
