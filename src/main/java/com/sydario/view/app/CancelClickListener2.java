/*
 * Closes RoomActivity's operation menu when its cancel button is tapped; no room is changed.
 */
package com.sydario.view.app;

import android.view.View;

/** Cancel of RoomActivity's operation menu. */
class CancelClickListener2 implements View.OnClickListener {
	final RoomActivity activity;

	CancelClickListener2(RoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissOperation();
	}
}
