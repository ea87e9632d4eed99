/*
 * On a pull, DoorDetails' route is replaced with a new OutletRoute object before onLoginAction
 * runs, so the reload does not build on the route object already held.
 */
package com.sydario.view.app;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorviren.view.model.table.OutletRoute;

/** Pull-to-refresh on DoorDetails: the schedule is read again. */
class RefreshListener2 implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	final DoorDetails detail;

	RefreshListener2(DoorDetails detail) {
		this.detail = detail;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		detail.route = new OutletRoute();
		detail.onLoginAction();
	}
}
