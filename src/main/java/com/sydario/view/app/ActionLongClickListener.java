/*
 * Forwards a long press on a row to the owning holder's activity, passing the ProfilesAction bound
 * to this listener.
 */
package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.model.table.ProfilesAction;

class ActionLongClickListener implements View.OnLongClickListener {
    final ActionSetActivity.ActionSetActivityHolder owner;
    private final ProfilesAction action;
    ActionLongClickListener(ActionSetActivity.ActionSetActivityHolder owner, ProfilesAction action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.activity.onActionLongClick(action);
        // Returning true marks the long press as consumed.
        return true;
    }
}
