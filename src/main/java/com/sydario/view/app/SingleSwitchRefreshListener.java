/*
 * A pull reloads the detail with loadData(false); the pull itself is ended by SingleSwitchHandler
 * when a what 100 message arrives.
 */
package com.sydario.view.app;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SingleSwitchRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	final SingleSwitchDetail detail;

	SingleSwitchRefreshListener(final SingleSwitchDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		detail.loadData(false);

	}

}
