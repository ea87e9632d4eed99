package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.control.smarthome.BaseDeviceParcel;
import com.lorviren.view.custom.DialogCallback;

/**
 * Confirmed: the controller is asked to unbind the selected device (0x1103, command -31, value 3);
 * its answer (onUnbindResponse) deletes the device or offers the forced delete.
 */
class UnbindDeleteConfirmListener implements DialogCallback {
	final APPDeviceListActivity activity;

	UnbindDeleteConfirmListener(APPDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.TRUE.equals(result) && activity.selectedDoor != null) {
			BaseDeviceParcel unbind = new BaseDeviceParcel('\u1103');
			unbind.setSn(activity.selectedDoor.getSn());
			unbind.setCmd((byte) -31);
			unbind.setData(new byte[] { 3 });
			activity.showLoadingMessage(activity.getString(R.string.deleting));
			activity.sendParcel(unbind);
		}
	}
}
