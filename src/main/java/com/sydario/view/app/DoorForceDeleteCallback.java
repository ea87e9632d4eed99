package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.model.table.Door;

/** Confirmed: a sensor of DoorActivity or SmokeActivity is deleted from the family. */
class DoorForceDeleteCallback implements DialogCallback {
	final BaseActivity activity;
	final DeviceController controller;
	final Door door;

	DoorForceDeleteCallback(DoorActivity activity, Door door) {
		this(activity, activity.doorController, door);
	}

	DoorForceDeleteCallback(SmokeActivity activity, Door door) {
		this(activity, activity.deviceRequest, door);
	}

	DoorForceDeleteCallback(BaseActivity activity, DeviceController controller, Door door) {
		this.activity = activity;
		this.controller = controller;
		this.door = door;
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.TRUE.equals(result)) {
			activity.showLoadingMessage(activity.getString(R.string.deleting));
			controller.deleteDevice(door);
		}
	}
}
