package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

/** A long press on a room of RoomActivity offers rename and delete. */
class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final RoomActivity activity;

	GridItemLongClickListener(RoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.editingRoom = activity.rooms.get(position);
		activity.showOperationDialog();
		return true;
	}
}
