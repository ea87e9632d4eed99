/*
 * Toggle callback for one OutletItem. The single-argument click stores the toggle's new on/off
 * flag as the item's action, while the two-argument variant ignores its input.
 */
package com.sydario.view.app;

import com.lorviren.view.custom.ToggleCallback;
import com.lorviren.view.utils.Log;

/**
 * 切换事件
 */
class ActionToggleListener implements ToggleCallback {
    final ActionItemAdapter holder;

    private final SelectOutletAction.OutletItem item;

    ActionToggleListener(ActionItemAdapter holder, SelectOutletAction.OutletItem item) {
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
