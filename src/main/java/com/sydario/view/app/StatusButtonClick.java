package com.sydario.view.app;

import android.view.View;

/** The button of AuthorityActivity's status panel: its type's action (0 retry, 1 network settings). */
class StatusButtonClick implements View.OnClickListener {
	final AuthorityActivity owner;
	final int type;

	StatusButtonClick(AuthorityActivity owner, int type) {
		this.owner = owner;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		owner.handleStatusAction(type);
	}
}
