/*
 * A pull on SelectKey's list starts the key loading again through onLoginAction; KeyHandler
 * completes SelectKey's pull-to-refresh when it gets message 1.
 */
package com.sydario.view.app;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling SelectKey's list reads the remote's keys again. */
class KeyRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SelectKey selectKey;

	KeyRefreshListener(SelectKey selectKey) {
		this.selectKey = selectKey;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> view) {
		selectKey.onLoginAction();
	}
}
