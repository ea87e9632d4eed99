/*
 * On a pull-to-refresh gesture, stamps the refresh header with the current date and time in
 * abbreviated form and asks owner.loader to reload devices for the action list.
 */
package com.sydario.view.app;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorviren.view.utils.Log;

class ActionRefreshListener2 implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SelectSingleSwitchAction owner;

	ActionRefreshListener2(SelectSingleSwitchAction owner) {
		this.owner = owner;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.debug("=onRefresh=========");
		String label = DateUtils.formatDateTime(owner.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		Log.debug("label=============" + label);
		// Passes the type list "80,81,82" and 20, with both flags false;
		// SelectSingleSwitchRefreshListener passes 7 in the same slot.
		owner.loader.loadDevices("80,81,82", 20, false, false);
	}
}
