/*
 * Both callbacks pass the loaded devices to showDevices on status 1. A first load also ends the
 * loading indicator and shows a failure with showLoadError. A pull refresh only stops the pull
 * list's animation and ignores a failed status.
 */
package com.sydario.view.app;


import com.app.view.R;
import com.lorviren.view.model.table.Door;

import java.util.ArrayList;

/** The family's devices for DeviceListActivity, which keeps those of its room. */
class RoomDevicesCallback implements ControllerListener<Door> {
	final DeviceListActivity activity;

	RoomDevicesCallback(DeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Door> list) {
		activity.dismissLoading();
		if (status == 1) {
			activity.showDevices(list);
		} else {
			activity.showLoadError(status, msg);
		}
	}

	@Override
	public void onListRefreshed(int status, String msg, ArrayList<Door> list) {
		activity.pullList.onRefreshComplete();
		if (status == 1) {
			activity.showDevices(list);
		}
	}
}
