package com.sydario.view.app;

import android.content.DialogInterface;

import com.lorviren.view.model.table.Device;

/**
 * Sure of DeviceActivity's remote chooser: the system remotes (the models of the appliance's
 * type) or the user's own (the bind dialog). A custom appliance (type 16) is offered only its own.
 */
class RemoteConfirmListener implements DialogInterface.OnClickListener {
	final DeviceActivity activity;
	final Device device;

	RemoteConfirmListener(DeviceActivity activity, Device device) {
		this.activity = activity;
		this.device = device;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (device.getType() != 16 && activity.selectedIndex == 0) {
			activity.openDeviceModel(0, device, device.getType());
		} else {
			activity.showBindRcDialog(device.getRcId(), device.getDeviceId());
		}
	}
}
