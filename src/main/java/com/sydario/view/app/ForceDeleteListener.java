package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.model.table.Door;

/**
 * After a failed unbind, confirmed: the device is deleted from the family all the same. Also the
 * confirmed delete of the camera list and of the door-sensor and smoke-detector lists.
 */
class ForceDeleteListener implements DialogCallback {
	final BaseActivity activity;
	final DeviceController controller;
	final Door door;

	ForceDeleteListener(APPDeviceListActivity activity, Door door) {
		this(activity, activity.devicePresenter, door);
	}

	ForceDeleteListener(BaseActivity activity, DeviceController controller, Door door) {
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
