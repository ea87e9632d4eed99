/*
 * Handles the reply to adding a device. On success it builds a Device from the returned device_id
 * plus the locally known name, type, room and family, and appends it to the activity's list. In
 * every case it reports the status through UiHandler with a success or failure string.
 */
package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.Device;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;

import org.json.JSONObject;

import java.util.ArrayList;

/** Reply to DeviceActivity's add: the new appliance joins the list. Reports requestAdd. */
class AddResultCallback implements NetClient.NetResponseCallback {
	final DeviceActivity activity;
	final String name;
	final int typeId;

	AddResultCallback(DeviceActivity activity, String name, int typeId) {
		this.activity = activity;
		this.name = name;
		this.typeId = typeId;
	}

	@Override
	public void onResponse(int status, String body) {
		JSONObject json = JSON.parse(body);
		// The body's status replaces the transport status only when the request itself succeeded,
		// so a network failure is reported with its own code.
		if (status == 1) {
			status = JSON.getInt(json, "status");
		}
		if (status == 1) {
			Device device = new Device();
			device.setDeviceId(JSON.getInt(json, "device_id"));
			device.setName(name);
			device.setType(typeId);
			device.setRoomId(activity.roomId);
			device.setFamilyId(UserInfo.familyId);
			// The list is created here if it was never loaded.
			if (activity.devices == null) {
				activity.devices = new ArrayList<Device>();
			}
			activity.devices.add(device);
		}
		UiHandler.report(activity, activity.requestAdd, status, status == 1 ? R.string.add_success : R.string.add_faild);
	}
}
