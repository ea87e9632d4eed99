/*
 * Click handler for a channel's delete-link control; it opens a confirmation dialog whose callback
 * performs the deletion.
 */
package com.sydario.view.app;

import android.view.View;

class DeleteLinkClickListener implements View.OnClickListener {
    final SceneSwitch2.SceneAdapter owner;
    private final SceneSwitch2.SwitchChannel item;
    DeleteLinkClickListener(SceneSwitch2.SceneAdapter owner, SceneSwitch2.SwitchChannel item)
    {
        this.owner = owner;
        this.item = item;
    }
    @Override
    public void onClick(View view) {
        // Disabled channels ignore the click, so no dialog appears.
        if(item.enabled ) {
            owner.scene.showCustomDialog("确定要删除关联的情景模式？", new DeleteConfirmListener(this, item));
        }
    }
}
