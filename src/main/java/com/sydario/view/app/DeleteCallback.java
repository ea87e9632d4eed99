/*
 * Handles the reply to DeviceActivity's delete. A transport status of 1 is replaced by the body's
 * JSON status, and only a final 1 removes the device from activity.devices. Every outcome is
 * reported through UiHandler under requestDelete.
 */
package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.Device;
import com.lorviren.view.utils.JSON;

/** Reply to DeviceActivity's delete: the appliance leaves the list. Reports requestDelete. */
class DeleteCallback implements NetClient.NetResponseCallback {
	final DeviceActivity activity;
	final Device device;

	DeleteCallback(DeviceActivity activity, Device device) {
		this.activity = activity;
		this.device = device;
	}

	@Override
	public void onResponse(int status, String body) {
		if (status == 1) {
			status = JSON.getInt(JSON.parse(body), "status");
		}
		if (status == 1 && activity.devices != null) {
			activity.devices.remove(device);
		}
		UiHandler.report(activity, activity.requestDelete, status, status == 1 ? R.string.delete_success : R.string.delete_faild);
	}
}
