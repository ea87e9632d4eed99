/*
 * Closes RoomActivity's dialog after hiding the keyboard of activity.nameInput, read at click time
 * rather than kept.
 */
package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.utils.Utils;

/** Cancel of RoomActivity's add/rename form. */
class DialogCancelListener2 implements View.OnClickListener {
	final RoomActivity activity;

	DialogCancelListener2(RoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Utils.hideSoftInput(activity, activity.nameInput);
		activity.dismissDialog();
	}
}
