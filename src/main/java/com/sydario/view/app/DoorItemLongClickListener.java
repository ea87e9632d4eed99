package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

/** A long press on a door sensor of DoorActivity, or on a camera of IPCListActivity, opens its operation menu. */
class DoorItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DoorActivity activity;
	final IPCListActivity cameras;

	DoorItemLongClickListener(DoorActivity activity) {
		this.activity = activity;
		this.cameras = null;
	}

	DoorItemLongClickListener(IPCListActivity cameras) {
		this.activity = null;
		this.cameras = cameras;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity != null) {
			DoorItemClickListener.open(activity, view, position, id);
			return true;
		}
		// The pull-to-refresh list's header is row 0.
		cameras.selectedDoor = cameras.doors.get(position - 1 < 0 ? 0 : position - 1);
		cameras.showOperationPopup();
		return true;
	}
}
