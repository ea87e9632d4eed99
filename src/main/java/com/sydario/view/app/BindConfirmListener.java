package com.sydario.view.app;

import android.content.DialogInterface;

/**
 * Sure of DeviceActivity's bind dialog: 1 picks among the remote models of the appliance's type
 * (DeviceModelActivity); the other ways have no screen here.
 */
class BindConfirmListener implements DialogInterface.OnClickListener {
	final DeviceActivity activity;
	final DeviceActivity.RoomBindAdapter adapter;

	BindConfirmListener(DeviceActivity activity, DeviceActivity.RoomBindAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog();
		if (adapter.getSelectedPosition() == 1 && activity.editingDevice != null) {
			activity.openDeviceModel(0, activity.editingDevice, activity.editingDevice.getType());
		}
	}
}
