/*
 * On pull-to-refresh, sets the header's last-updated label to the current date and time in
 * abbreviated form. It then asks the activity's requester to reload devices for the type list
 * "35,33,34".
 */
package com.sydario.view.app;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorviren.view.utils.Log;

class SelectCurtainActionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SelectCurtainAction activity;

	SelectCurtainActionRefreshListener(SelectCurtainAction activity) {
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
		// The second argument is 20 here and 11 in SelectCurtainRefreshListener. Both pass false
		// for the last two arguments.
		activity.requester.loadDevices("35,33,34", 20, false, false);
	}
}
