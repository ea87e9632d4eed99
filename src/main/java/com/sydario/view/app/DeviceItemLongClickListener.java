package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

/** A long press on an appliance of DeviceActivity offers rename, another remote and delete. */
class DeviceItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DeviceActivity activity;

	DeviceItemLongClickListener(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list's header is row 0.
		position = position - 1 < 0 ? 0 : position - 1;
		activity.editingDevice = activity.devices.get(position);
		activity.showOperationPopup();
		return true;
	}
}
