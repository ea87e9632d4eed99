package com.sydario.view.app;

import android.view.View;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Room;
import com.lorviren.view.utils.Utils;

/**
 * Sure of RoomActivity's add/rename form: a name of 1 to 20 characters (trimmed) is sent with
 * the picked icon; otherwise the form stays open with the error.
 */
class DialogSureListener implements View.OnClickListener {
	final RoomActivity activity;
	final TextView errorView;
	final Room room;

	DialogSureListener(RoomActivity activity, TextView errorView, Room room) {
		this.activity = activity;
		this.errorView = errorView;
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		String name = activity.nameInput.getText().toString().trim();
		if (refuses(name, errorView)) {
			return;
		}
		Utils.hideSoftInput(activity, activity.nameInput);
		activity.submitRoom(room, activity.selectedIndex, activity.defaultIcon, name);
		activity.dismissDialog();
	}

	/** An empty name, or one over 20 characters, is shown as refused in errorView. */
	static boolean refuses(String name, TextView errorView) {
		if (name.length() > 0 && name.length() <= 20) {
			return false;
		}
		errorView.setText(name.length() == 0 ? R.string.room_change_name_null : R.string.input_hint_was_surpass);
		errorView.setVisibility(View.VISIBLE);
		return true;
	}
}
