/*
 * On pull-to-refresh, sets the header's last-updated label to the abbreviated current date and
 * time. It then asks the requester to reload devices for the type list "35,33,34".
 */
package com.sydario.view.app;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorviren.view.utils.Log;

class SelectCurtainRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SelectCurtain curtain;

	SelectCurtainRefreshListener(SelectCurtain curtain) {
		this.curtain = curtain;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.debug("=onRefresh=========");
		String label = DateUtils.formatDateTime(curtain.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		Log.debug("label=============" + label);
		// Same type list as SelectCurtainActionRefreshListener, but with 11 instead of 20 as the
		// second argument.
		curtain.requester.loadDevices("35,33,34", 11, false, false);
	}
}
