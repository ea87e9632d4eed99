package com.sydario.view.app;

import com.lorviren.view.custom.ToggleCallback;
import com.lorviren.view.model.table.ProfilesAction;

/** The on/off toggle of an appliance action in the scene settings: the action's new value is saved. */
class ApplianceToggleCallback implements ToggleCallback {
	final ApplianceFragment fragment;
	private final ProfilesAction action;

	ApplianceToggleCallback(ApplianceFragment fragment, ProfilesAction action) {
		this.fragment = fragment;
		this.action = action;
	}

	@Override
	public void onClick(boolean on, int value) {
	}

	@Override
	public void onClick(boolean on) {
		action.setState(on ? 0 : 1);
		fragment.sceneSetActivity.saveAction(action);
	}
}
