/*
 * Toggle callback for one RouteItem. The one-argument click records the new on/off flag as the
 * item's action, while the two-argument variant does nothing.
 */
package com.sydario.view.app;

import com.lorviren.view.custom.ToggleCallback;
import com.lorviren.view.utils.Log;

/**
 * 切换事件
 */
class RouteToggleListener implements ToggleCallback {
    final RouteItemAdapter holder;

    private final SelectRouteAction.RouteItem item;

    RouteToggleListener(RouteItemAdapter holder, SelectRouteAction.RouteItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(boolean flag, int value) {

    }

    @Override
    public void onClick(boolean flag) {
        Log.debug("====flag===" + flag);
        item.setAction(flag);
    }
}
