/*
 * Serves as RoomActivity's operation menu: getView makes each row a button labelled with the
 * entry's string, and onItemClick closes the menu before acting on the tapped position. Position 0
 * sets the activity's mode to 1 and reloads it. Position 1 asks for confirmation, then deletes the
 * room. Any other position only closes the menu.
 */
package com.sydario.view.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.app.view.R;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.ui.widget.OperationListener;

import java.util.ArrayList;

/** RoomActivity's operation menu: 0 opens the rename form, 1 asks before deleting the room. */
class RoomOperationListener implements OperationListener {
	final RoomActivity activity;

	RoomOperationListener(RoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, ArrayList<?> entities) {
		activity.dismissOperation();
		if (position == 0) {
			activity.mode = 1;
			activity.onReload();
		} else if (position == 1) {
			activity.showConfirmDialog(activity.getString(R.string.router_mac_warn_delete), new DialogCallback() {
				@Override
				public void onResult(Object result) {
					// Any result but Boolean.TRUE, null included, leaves the room in place.
					if (Boolean.TRUE.equals(result)) {
						// editingRoom is read when the dialog answers, not when the row was
						// tapped.
						activity.deleteRoom(activity.editingRoom);
					}
				}
			});
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ArrayList<?> entities) {
		return menuRow(activity.inflater, convertView, entities.get(position));
	}

	/** A row of an operation menu: a button with the entry's text. */
	static View menuRow(LayoutInflater inflater, View convertView, Object entry) {
		// A recycled row is kept as it is; only its text is set again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.smart_home_operation_list_item, null);
		}
		((Button) convertView.findViewById(R.id.btn)).setText((String) entry);
		return convertView;
	}
}
