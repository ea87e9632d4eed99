package com.sydario.view.app;

/**
 * Reply of the password change, handed to the page's handler (a wrong old password comes back with
 * status 0 and the server's reason).
 */
class PasswordCallback extends StatusReplyCallback {

	PasswordCallback(UserCenterChangePassword activity) {
		super(activity.handler, 0);
	}
}
