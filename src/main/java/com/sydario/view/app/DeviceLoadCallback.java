/*
 * First loads and pull-to-refresh reloads both end in onListLoaded, which stops the spinners,
 * keeps the list only on status 1, and redraws once the list view exists.
 */
package com.sydario.view.app;

import com.lorviren.view.model.table.Device;

import java.util.ArrayList;

/** The appliances for SelectAppliance: shown as they come, a failure as a load error. */
class DeviceLoadCallback implements DevicePresenter.ResultCallback {
	final SelectAppliance appliance;

	DeviceLoadCallback(SelectAppliance appliance) {
		this.appliance = appliance;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Device> devices) {
		appliance.dismissLoading();
		if (appliance.refreshListView != null) {
			appliance.refreshListView.onRefreshComplete();
		}
		if (status == 1) {
			appliance.refreshed = true;
			appliance.devices = devices;
		} else {
			// On failure the previous devices stay and are redrawn.
			appliance.showLoadError(status, msg);
		}
		if (appliance.listView != null) {
			appliance.onExit();
		}
	}

	@Override
	public void onListRefreshed(int status, String msg, ArrayList<Device> devices) {
		onListLoaded(status, msg, devices);
	}
}
