package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

/**
 * The icon picked in a gallery of icons: a room's icon in RoomActivity's form, an appliance's
 * type in DeviceActivity's add form. The picked item is highlighted.
 */
class IconSelectedListener implements AdapterView.OnItemSelectedListener {
	RoomActivity roomActivity;
	RoomActivity.IconAdapter roomIcons;
	DeviceActivity.DeviceIconAdapter deviceIcons;

	IconSelectedListener(RoomActivity activity, RoomActivity.IconAdapter adapter) {
		this.roomActivity = activity;
		this.roomIcons = adapter;
	}

	IconSelectedListener(DeviceActivity activity, DeviceActivity.DeviceIconAdapter adapter) {
		this.deviceIcons = adapter;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (roomIcons != null) {
			roomActivity.defaultIcon = (String) roomIcons.getItem(position);
			roomIcons.setSelectedIcon(position);
			roomIcons.notifyDataSetChanged();
		} else {
			deviceIcons.setFocusPosition(position);
			deviceIcons.notifyDataSetChanged();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
