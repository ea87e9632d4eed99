package com.sydario.view.app;

import android.view.View;

/** Delete of AuthoredActivity's edit mode: deletes the selected accounts. */
class DeleteClickListener2 implements View.OnClickListener {
	final AuthoredActivity owner;

	DeleteClickListener2(AuthoredActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.deleteAll();
	}
}
