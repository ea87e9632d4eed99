/*
 * Pull-to-refresh callback for a ListView that reloads by calling the activity's onLoginAction;
 * the refresh view argument is not used.
 */
package com.sydario.view.app;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final BaseActivity activity;
    RefreshListener(BaseActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.onLoginAction();
    }
}
