package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a device of APPDeviceListActivity, or a door sensor of DoorActivity, opens its operation menu. */
class DoorItemClickListener implements AdapterView.OnItemClickListener {
	final APPDeviceListActivity activity;
	DoorActivity doorActivity;

	DoorItemClickListener(APPDeviceListActivity activity) {
		this.activity = activity;
	}

	DoorItemClickListener(DoorActivity doorActivity) {
		this.activity = null;
		this.doorActivity = doorActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (doorActivity != null) {
			open(doorActivity, view, position, id);
			return;
		}
		// The pull-to-refresh list's header is row 0.
		position = position - 1 < 0 ? 0 : position - 1;
		activity.selectedDoor = activity.doors.get(position);
		activity.showOperationPopup();
	}

	/** hands the door of the row (after the pull-to-refresh header) to DoorActivity.onClick */
	static void open(DoorActivity activity, View view, int position, long id) {
		position = position - 1 < 0 ? 0 : position - 1;
		if (activity.doors != null && position < activity.doors.size()) {
			activity.onClick(view, position, id, activity.doors.get(position));
		}
	}
}
