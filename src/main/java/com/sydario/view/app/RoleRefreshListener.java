/*
 * Asks the presenter for the roles of owner.userId with true as the second argument.
 * RoleDataCallback.onListRefreshed is what ends the pull.
 */
package com.sydario.view.app;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling RoleActivity's list loads the roles again. */
class RoleRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final RoleActivity owner;

	RoleRefreshListener(RoleActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.presenter.loadRoles(owner.userId, true);
	}
}
