/*
 * Long-press handler that hands the row's ProfilesAction to the activity reachable through the
 * holder, by calling onActionLongClick.
 */
package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.model.table.ProfilesAction;

/**
 * 长按事件
 */
class ActionLongClickListener3 implements View.OnLongClickListener {
    final ActionSetActivity.ActionSetActivityHolder Oholder;

    private final ProfilesAction item;

    ActionLongClickListener3(ActionSetActivity.ActionSetActivityHolder Oholder, ProfilesAction item) {
        this.Oholder = Oholder;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        Oholder.activity.onActionLongClick(item);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
