package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

/** The way to bind a remote picked in DeviceActivity's bind dialog. */
class RoomItemClickListener implements AdapterView.OnItemClickListener {
	final DeviceActivity activity;
	final DeviceActivity.RoomBindAdapter adapter;

	RoomItemClickListener(DeviceActivity activity, DeviceActivity.RoomBindAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.selectPosition(position);
	}
}
