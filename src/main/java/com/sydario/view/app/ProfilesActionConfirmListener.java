/*
 * Dialog callback bound to one ProfilesAction: when the dialog result is Boolean true it passes
 * that action to the activity's dataCallback.onAction, and a false result does nothing.
 */
package com.sydario.view.app;

import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.model.table.ProfilesAction;

class ProfilesActionConfirmListener implements DialogCallback {
	final ActionSetActivity activity;
	private final ProfilesAction action;

	ProfilesActionConfirmListener(ActionSetActivity activity, ProfilesAction action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onResult(Object result) {
		Boolean confirmed = (Boolean)result;
		if (confirmed) {
			activity.dataCallback.onAction(action);
		}
	}
	
}
