/*
 * On a pull, stamps the current abbreviated date and time on the refresh label and asks
 * activity.deviceRequest to load the devices again. It does not end the pull;
 * SmokeDoorCallback.onListRefreshed ends it when it finds the list still refreshing.
 */
package com.sydario.view.app;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorviren.view.utils.Log;

class SmokeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>  {

	final SmokeActivity activity;
	
	SmokeRefreshListener(final SmokeActivity activity){
		this.activity=activity;
	}
	
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.debug("=onRefresh=========");
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System
				.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		Log.debug("label=============" + label);
		activity.deviceRequest.loadDevices("50", 15, false, false);
		
	}

}
