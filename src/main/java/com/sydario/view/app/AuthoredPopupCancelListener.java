/*
 * Closes AuthoredActivity's input popup when its cancel button is tapped; nothing is sent.
 */
package com.sydario.view.app;

import android.view.View;

/** Cancel of AuthoredActivity's input popup. */
class AuthoredPopupCancelListener implements View.OnClickListener {
	final AuthoredActivity owner;

	AuthoredPopupCancelListener(AuthoredActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismissAddPopup();
	}
}
