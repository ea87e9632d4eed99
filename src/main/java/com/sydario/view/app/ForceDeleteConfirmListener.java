package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.custom.DialogCallback;

/** Confirmed: the selected device is deleted from the family without asking the controller. */
class ForceDeleteConfirmListener implements DialogCallback {
	final APPDeviceListActivity activity;

	ForceDeleteConfirmListener(APPDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.TRUE.equals(result) && activity.selectedDoor != null) {
			activity.showLoadingMessage(activity.getString(R.string.deleting));
			activity.devicePresenter.deleteDevice(activity.selectedDoor);
		}
	}
}
