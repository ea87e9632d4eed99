/*
 * Click listener for a row check box in the switch action list. It stores the box's state after
 * the click into its RouteItem, which keeps the selection when rows are recycled.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.CheckBox;

import com.lorviren.view.utils.Log;

/**
 * 选择框点击事件
 */
class RouteCheckListener implements View.OnClickListener {
    final RouteItemAdapter holder;

    private final SelectRouteAction.RouteItem item;

    RouteCheckListener(RouteItemAdapter holder, SelectRouteAction.RouteItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        Log.debug("==checkBox.isChecked()==" + checkBox.isChecked());
        item.setChecked(checkBox.isChecked());
    }
}
