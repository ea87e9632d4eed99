package com.sydario.view.app;

/**
 * Reply of the number change, handed to the page's handler as changePhoneId while the page lives.
 */
class ChangePhoneResponseCallback extends GetCodeResponseCallback {

	ChangePhoneResponseCallback(UserCenterPhoneNumber activity) {
		super(activity, activity.changePhoneId);
	}
}
