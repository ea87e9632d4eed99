/*
 * Pull-to-refresh handler for the outlet action list. It stamps the current date and time as the
 * last-updated label and ends the refresh at once, without reloading any data.
 */
package com.sydario.view.app;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新
 */
class ActionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final SelectOutletAction action;

    ActionRefreshListener(SelectOutletAction action) {
        this.action = action;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onRefresh(PullToRefreshBase<ListView> view) {
        //修改时间
        String label = DateUtils.formatDateTime(action.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        view.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Completing here is what hides the loading header; without it the list would stay in its
        // refreshing state.
        action.pullToRefresh.onRefreshComplete();
    }
}
