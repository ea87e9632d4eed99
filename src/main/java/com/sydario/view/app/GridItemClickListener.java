/*
 * Opens the device list of the tapped room, marking the room selected in RoomActivity first and
 * passing its id and a labelled name for the title.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Room;
import com.lorviren.view.utils.Utils;

/** A tap on a room of RoomActivity opens the room's devices. */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final RoomActivity activity;

	GridItemClickListener(RoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read by position from the activity's rooms, so the grid must be showing that same list.
		Room room = activity.rooms.get(position);
		activity.selectRoom(position);
		Intent intent = new Intent(activity, DeviceListActivity.class);
		intent.putExtra("room_id", room.getId());
		intent.putExtra("room_name", "房间：" + room.getName());
		Utils.startIntent(activity, intent, Utils.ANIM_FORWARD);
	}
}
