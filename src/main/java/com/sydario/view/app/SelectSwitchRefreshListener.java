package com.sydario.view.app;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorviren.view.utils.Log;

/**
 * Pull-to-refresh listener for the switch action list. It stamps the current date and time on the
 * label, then calls m() on the action's refresh list.
 */
class SelectSwitchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

	final  SelectSwitchAction action;
	
	SelectSwitchRefreshListener( final SelectSwitchAction  action){
		this.action=action;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.debug("=onRefresh=========");
		String label = DateUtils.formatDateTime(action.getApplicationContext(), System
				.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.d().a(label);
		Log.debug("label=============" + label);
		action. refreshList.m();
		
	}

}
