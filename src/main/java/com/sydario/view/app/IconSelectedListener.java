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

	IconSelectedListener(RoomActivity activity, RoomActivity.IconAdapter adapter) {
		this.roomActivity = activity;
		this.roomIcons = adapter;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		roomActivity.defaultIcon = (String) roomIcons.getItem(position);
		roomIcons.setSelectedIcon(position);
		roomIcons.notifyDataSetChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
