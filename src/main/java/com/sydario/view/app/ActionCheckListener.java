/*
 * Click listener for a row's check box in the outlet action list. It copies the box's state after
 * the click into the bound OutletItem, so the item, not the view, holds the selection.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.CheckBox;

import com.lorviren.view.utils.Log;

/**
 * 选择框点击事件
 */
class ActionCheckListener implements View.OnClickListener {
    final ActionItemAdapter holder;

    private final SelectOutletAction.OutletItem item;

    ActionCheckListener(ActionItemAdapter holder, SelectOutletAction.OutletItem item) {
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
