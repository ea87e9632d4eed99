package com.sydario.view.app;

import android.view.View;

/** The close button of AuthorityActivity's network bar. */
class DeleteStatusClick implements View.OnClickListener {
	final AuthorityActivity owner;

	DeleteStatusClick(AuthorityActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.hideNetworkBar();
	}
}
