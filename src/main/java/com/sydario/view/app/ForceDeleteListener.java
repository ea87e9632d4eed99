package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.model.table.Door;

/** After a failed unbind, confirmed: the device is deleted from the family all the same. */
class ForceDeleteListener implements DialogCallback {
	final APPDeviceListActivity activity;
	final Door door;

	ForceDeleteListener(APPDeviceListActivity activity, Door door) {
		this.activity = activity;
		this.door = door;
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.TRUE.equals(result)) {
			activity.showLoadingMessage(activity.getString(R.string.deleting));
			activity.devicePresenter.deleteDevice(door);
		}
	}
}
