/*
 * Handles the network reply to a device rename. A transport status of 1 is replaced by the JSON
 * body's own status, and only a final 1 stores the new name on the local Device. Every outcome is
 * reported through UiHandler under requestEdit.
 */
package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.Device;
import com.lorviren.view.utils.JSON;

/** Reply to DeviceActivity's rename: the appliance takes the name. Reports requestEdit. */
class ChangeNameCallback implements NetClient.NetResponseCallback {
	final DeviceActivity activity;
	final Device device;
	final String name;

	ChangeNameCallback(DeviceActivity activity, Device device, String name) {
		this.activity = activity;
		this.device = device;
		this.name = name;
	}

	@Override
	public void onResponse(int status, String body) {
		if (status == 1) {
			status = JSON.getInt(JSON.parse(body), "status");
		}
		if (status == 1) {
			// The local name changes only after the server confirms, so a failure keeps the old
			// name.
			device.setName(name);
		}
		UiHandler.report(activity, activity.requestEdit, status, status == 1 ? R.string.change_success : R.string.change_faild);
	}
}
