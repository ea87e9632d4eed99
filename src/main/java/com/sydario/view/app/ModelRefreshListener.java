/*
 * Pulling ModelActivity's list loads the same role's modules again.
 */
package com.sydario.view.app;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling ModelActivity's list loads the role's modules again. */
class ModelRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ModelActivity owner;

	ModelRefreshListener(ModelActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// true marks this as a refresh, so the reply reaches onListRefreshed, which ends the pull
		// animation.
		owner.modelPresenter.loadModels(owner.roleId, true);
	}
}
