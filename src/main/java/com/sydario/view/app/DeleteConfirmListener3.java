package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.model.table.Door;

/** Confirmed, the camera is deleted from the family. */
class DeleteConfirmListener3 implements DialogCallback {
	final IPCListActivity activity;
	final Door door;

	DeleteConfirmListener3(IPCListActivity activity, Door door) {
		this.activity = activity;
		this.door = door;
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.TRUE.equals(result)) {
			activity.showLoadingMessage(activity.getString(R.string.deleting));
			activity.controller.deleteDevice(door);
		}
	}
}
