/*
 * Hands DevicePresenter's results to DeviceActivity: each clears the loading dialog and, on status
 * 1, stores the room's devices and redraws through onExit.
 */
package com.sydario.view.app;


import com.app.view.R;
import com.lorviren.view.model.table.Device;

import java.util.ArrayList;

/** DeviceActivity's appliance list results: shown on success, else the error status. */
class DeviceResultCallback implements DevicePresenter.ResultCallback {
	final DeviceActivity activity;

	DeviceResultCallback(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Device> devices) {
		activity.dismissLoading();
		if (status == 1) {
			// Only a successful first load marks the network as connected.
			activity.networkConnected = true;
			activity.devices = devices;
			activity.onExit();
		} else {
			activity.showLoadError(status, msg);
		}
	}

	@Override
	public void onListRefreshed(int status, String msg, ArrayList<Device> devices) {
		activity.dismissLoading();
		// A failed refresh shows no error; it only ends the pull animation and keeps the current
		// list.
		activity.pullRefreshList.onRefreshComplete();
		if (status == 1) {
			activity.devices = devices;
			activity.onExit();
		}
	}
}
