package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a smoke detector of SmokeActivity opens its operation menu. */
class SmokeItemClickListener implements AdapterView.OnItemClickListener {
	final SmokeActivity activity;

	SmokeItemClickListener(SmokeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list's header is row 0.
		position = position - 1 < 0 ? 0 : position - 1;
		if (activity.devices != null && position < activity.devices.size()) {
			activity.selectedDoor = activity.devices.get(position);
			activity.showMenu();
		}
	}
}
