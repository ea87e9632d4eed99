package com.sydario.view.app;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling a screen's list asks the screen to reload it (its onRefresh). */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final BaseActivity activity;

	PullRefreshListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.onRefresh();
	}
}
