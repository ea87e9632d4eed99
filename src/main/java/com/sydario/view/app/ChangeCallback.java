package com.sydario.view.app;

/**
 * Reply of the age or family-name update, handed to the page's handler under the field being
 * changed (what = change_which).
 */
class ChangeCallback extends StatusReplyCallback {

	ChangeCallback(UserCenterChangeActivity activity) {
		super(activity.handler, activity.changeWhich);
	}
}
