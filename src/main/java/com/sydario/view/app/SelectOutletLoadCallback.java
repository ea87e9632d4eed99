/*
 * Receives device list results for the SelectOutlet screen. A first load closes the loading
 * indicator, then either stores the Door list or shows a status message chosen by the state code.
 * A refresh ends the pull-to-refresh spinner and replaces the list only on success. Item callbacks
 * are forwarded to the onDoor hooks, which are empty here.
 */
package com.sydario.view.app;

import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.model.table.Door;

import java.util.ArrayList;

/**
 * 监听事件
 */
class SelectOutletLoadCallback implements ControllerListener {
    final SelectOutlet outlet;

    SelectOutletLoadCallback(SelectOutlet outlet) {
        this.outlet = outlet;
    }

    @Override
    public void onListLoaded(int state, String msg, ArrayList list) {
        outlet.dismissLoading();
        // loaded is set before the state is examined and undone only for states 100 to 199. For
        // example, state 150 leaves it false, while 0 or 250 keep it true.
        outlet.loaded = true;
        if (state == 1) {
            outlet.outlets = (ArrayList<Door>) list;
            outlet.onExit();
        } else if (state < 100) {
            // States below 100 other than 1, including 0 and negatives, replace msg with a generic
            // error that shows the code.
            msg = "Error:" + state + "," + outlet.getString(R.string.get_data_err);
            outlet.showStatusAction(msg, 2);
        } else if (state < 200) {
            outlet.loaded = false;
            if (TextUtils.isEmpty(msg)) {
                msg = "Error:" + state + "," + outlet.getString(R.string.network_not_so_good);
            }
            outlet.showStatusAction(msg, 1);
        } else {
            //>=200时，错误编码
            outlet.showStatusAction(msg, 2);
        }
    }

    @Override
    public void onListRefreshed(int state, String msg, ArrayList list) {
        outlet.pullRefreshList.onRefreshComplete();
        // A failed refresh is dropped silently and the old list stays.
        if (state == 1) {
            outlet.outlets = (ArrayList<Door>) list;
            outlet.onExit();
        }
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void onItemLoaded(int state, String msg, Object obj) {
    }

    @Override
    public void onItemUpdate(int state, String msg, Object obj) {
    }

    @Override
    public void onItemFailure(int state, String msg, Object obj) {
        onDoorError(state, msg, (Door) obj);
    }

    public void onDoorResult(int state, String msg, Door door) {
    }

    public void onDoorError(int state, String msg, Door door) {
    }

    public void onDoorSuccess(int state, String msg, Door door) {
    }

    @Override
    public void onItemSuccess(int state, String msg, Object obj) {
        onDoorSuccess(state, msg, (Door) obj);
    }

    @Override
    public void onItemRefreshed(int state, String msg, Object obj) {
        onDoorResult(state, msg, (Door) obj);
    }
}
