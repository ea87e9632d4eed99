package com.sydario.view.app;

import android.view.View;

/** Cancel of the add popup of AthorizationActivity. */
class AuthPopupCancelListener implements View.OnClickListener {
	final AthorizationActivity owner;

	AuthPopupCancelListener(AthorizationActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismissAddPopup();
	}
}
