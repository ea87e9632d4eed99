/*
 * Click handler for a channel's name that opens the scene's rename dialog with the channel's type
 * and current name.
 */
package com.sydario.view.app;

import android.view.View;

class RouteClickListener implements View.OnClickListener {
    final SceneSwitch2.SceneAdapter owner;
    private final SceneSwitch2.SwitchChannel item;
     RouteClickListener(SceneSwitch2.SceneAdapter owner, SceneSwitch2.SwitchChannel item)
    {
        this.owner = owner;
        this.item = item;
    }
    @Override
    public void onClick(View view) {
        owner.scene.showRenameDialog(item.type, item.name);
    }
}
