package com.sydario.view.app;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling RoomActivity's grid reloads the rooms from the server. */
class GridRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
	final RoomActivity activity;

	GridRefreshListener(RoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		activity.checkActive();
	}
}
