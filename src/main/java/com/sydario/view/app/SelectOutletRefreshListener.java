/*
 * Pull-to-refresh handler for SelectOutlet. It sets the current date and time as the last-updated
 * label and asks the loader to reload devices with a fixed type list and arguments.
 */
package com.sydario.view.app;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorviren.view.utils.Log;

/**
 * 刷新
 */
class SelectOutletRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final SelectOutlet outlet;

    SelectOutletRefreshListener(SelectOutlet outlet) {
        this.outlet = outlet;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> view) {
        Log.debug("=onRefresh=========");
        String label = DateUtils.formatDateTime(outlet.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        view.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        Log.debug("label=============" + label);
        // The spinner is not stopped here, unlike in the outlet action list;
        // SelectOutletLoadCallback.onListRefreshed is where onRefreshComplete is called.
        outlet.loader.loadDevices("65,66,67,68,69,70,71,72", 9, false, false);
    }
}
