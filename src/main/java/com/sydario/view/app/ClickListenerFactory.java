package com.sydario.view.app;

import android.view.View;

import com.app.view.R;

/**
 * Title buttons of RoomActivity: back leaves the screen, the operation button opens the add-room
 * form.
 */
class ClickListenerFactory implements View.OnClickListener {
	final RoomActivity activity;

	ClickListenerFactory(RoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_title) {
			activity.onBackKey();
		} else if (v.getId() == R.id.operation_btn) {
			activity.mode = 0;
			activity.editingRoom = null;
			activity.onReload();
		}
	}
}
