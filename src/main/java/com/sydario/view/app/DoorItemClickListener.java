package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a device of APPDeviceListActivity opens its operation menu. */
class DoorItemClickListener implements AdapterView.OnItemClickListener {
	final APPDeviceListActivity activity;

	DoorItemClickListener(APPDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list's header is row 0.
		position = position - 1 < 0 ? 0 : position - 1;
		activity.selectedDoor = activity.doors.get(position);
		activity.showOperationPopup();
	}
}
