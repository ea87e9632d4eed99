package com.sydario.view.app;

import android.view.View;

/** The add button of AthorizationActivity: opens the popup asking for the account to authorise. */
class AddClickListener implements View.OnClickListener {
	final AthorizationActivity owner;

	AddClickListener(AthorizationActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showAddPopup();
	}
}
