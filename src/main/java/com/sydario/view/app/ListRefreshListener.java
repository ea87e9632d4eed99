package com.sydario.view.app;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling APPDeviceListActivity's list reloads the family's devices and searches the controller's. */
class ListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final APPDeviceListActivity activity;

	ListRefreshListener(APPDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.devicePresenter.loadDevices("", 17, false, false);
		activity.doSearch();
	}
}
