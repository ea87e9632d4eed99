package com.sydario.view.app;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorviren.view.utils.Log;

/**
 * Pull-to-refresh listener for the switch action list. It stamps the current date and time on the
 * label, then ends the pull; on the switch list it
 * loads the list again.
 */
class SelectSwitchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

	final  BaseActivity action;
	final PullToRefreshListView refreshList;
	
	SelectSwitchRefreshListener( final SelectSwitchAction  action){
		this.action=action;
		refreshList = action.refreshList;
	}

	/** The switch list: a pull loads it again. */
	SelectSwitchRefreshListener(SelectSwitch list) {
		this.action = list;
		refreshList = list.refreshList;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.debug("=onRefresh=========");
		String label = DateUtils.formatDateTime(action.getApplicationContext(), System
				.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		Log.debug("label=============" + label);
		refreshList.onRefreshComplete();
		if (action instanceof SelectSwitch) {
			action.onLoginAction();
		}
		
	}

}
