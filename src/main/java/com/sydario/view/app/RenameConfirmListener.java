package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.InputDialog;

/** The name typed in APPDeviceListActivity's rename dialog is saved for the device. */
class RenameConfirmListener implements InputDialog.ResultCallback {
	final APPDeviceListActivity activity;

	RenameConfirmListener(APPDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String value, Object tag) {
		Door door = (Door) tag;
		activity.showLoadingMessage(activity.getString(R.string.changing));
		activity.devicePresenter.renameDevice(door, door.getName(), value);
	}
}
