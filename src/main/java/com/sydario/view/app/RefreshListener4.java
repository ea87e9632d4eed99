/*
 * Hands each pull on the list to OutletActivity's onLoginAction and keeps no state of its own
 * beyond the screen it holds.
 */
package com.sydario.view.app;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling OutletActivity's list reloads the outlets. */
class RefreshListener4 implements PullToRefreshBase.OnRefreshListener<ListView> {
	final OutletActivity activity;

	RefreshListener4(OutletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.onLoginAction();
	}
}
