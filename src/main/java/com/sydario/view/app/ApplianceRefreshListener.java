package com.sydario.view.app;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling SelectAppliance's list loads the appliances from the cloud server again. */
class ApplianceRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SelectAppliance appliance;

	ApplianceRefreshListener(SelectAppliance appliance) {
		this.appliance = appliance;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> view) {
		appliance.loadDevices(false);
	}
}
