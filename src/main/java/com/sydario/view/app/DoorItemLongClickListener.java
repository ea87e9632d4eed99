package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

/** A long press on a camera offers its operation menu. */
class DoorItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final IPCListActivity activity;

	DoorItemLongClickListener(IPCListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list's header is row 0.
		activity.selectedDoor = activity.doors.get(position - 1 < 0 ? 0 : position - 1);
		activity.showOperationPopup();
		return true;
	}
}
