/*
 * On a pull-to-refresh gesture, stamps the refresh header with the current date and time in
 * abbreviated form and asks owner.loader to reload the devices for the single-switch picker.
 */
package com.sydario.view.app;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorviren.view.utils.Log;

class SelectSingleSwitchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SelectSingleSwitch owner;

	SelectSingleSwitchRefreshListener(SelectSingleSwitch owner) {
		this.owner = owner;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.debug("=onRefresh=========");
		String label = DateUtils.formatDateTime(owner.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		Log.debug("label=============" + label);
		// Passes the type list "80,81,82" and 7, with both flags false; ActionRefreshListener2
		// passes 20 in the same slot.
		owner.loader.loadDevices("80,81,82", 7, false, false);
	}
}
