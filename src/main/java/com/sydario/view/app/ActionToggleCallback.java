/*
 * Stores a row's toggle result in its Item. The plain on/off click sets the item's on state, while
 * the variant that also receives a value does nothing.
 */
package com.sydario.view.app;

import com.lorviren.view.custom.ToggleCallback;
import com.lorviren.view.utils.Log;

class ActionToggleCallback implements ToggleCallback {
	final ActionListAdapter owner;
	private final SelectSingleSwitchAction.Item action;

	ActionToggleCallback(ActionListAdapter owner, SelectSingleSwitchAction.Item action) {
		this.owner = owner;
		this.action = action;
	}
	@Override
	public void onClick(boolean on, int value) {
		
	}

	@Override
	public void onClick(boolean on) {
		Log.debug("====flag===" + on);
		action.setOn(on);
	}
}
