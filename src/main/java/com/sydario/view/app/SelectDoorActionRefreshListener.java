/*
 * On pull-to-refresh, sets the header's last-updated label to the abbreviated current date and
 * time. It then asks doorLoader to reload devices of type list "49".
 */
package com.sydario.view.app;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorviren.view.utils.Log;

class SelectDoorActionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SelectDoorAction activity;

	SelectDoorActionRefreshListener(SelectDoorAction activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.debug("=onRefresh=========");
		String label = DateUtils.formatDateTime(activity.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		Log.debug("label=============" + label);
		// Same type list as SelectDoorRefreshListener, which passes 13 instead of 20.
		activity.doorLoader.loadDevices("49", 20,
				false, false);
	}
}
