/*
 * Routes a choice in APPDeviceListActivity's operation menu by the selected device's room and
 * draws the menu rows. A device with a room id of 0 or less always goes to onMoveRoom, whatever
 * the position. Otherwise positions 0, 1 and 2 call onReload, onChangeRoom and confirmDelete.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorviren.view.ui.widget.OperationListener;

import java.util.ArrayList;

/**
 * APPDeviceListActivity's operation menu. A device in a room: 0 rename, 1 another room, 2 delete;
 * one in no room: 0 move into a room.
 */
class OperationItemListener implements OperationListener {
	final APPDeviceListActivity activity;

	OperationItemListener(APPDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, ArrayList<?> entities) {
		// The popup is closed before any action, so a dialog the action opens is not covered by
		// it.
		activity.dismissOperationPopup();
		if (activity.selectedDoor.getRoomId() <= 0) {
			activity.onMoveRoom();
		} else if (position == 0) {
			activity.onReload();
		} else if (position == 1) {
			activity.onChangeRoom();
		} else if (position == 2) {
			activity.confirmDelete();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ArrayList<?> entities) {
		// Row drawing is shared with RoomOperationListener; each entry supplies the row's content.
		return RoomOperationListener.menuRow(activity.inflater, convertView, entities.get(position));
	}
}
