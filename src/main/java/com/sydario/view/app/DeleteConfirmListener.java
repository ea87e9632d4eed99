/*
 * Confirmation callback for removing a channel's linked scene: a true result asks the scene to
 * delete by the channel's type.
 */
package com.sydario.view.app;

import com.lorviren.view.custom.DialogCallback;

class DeleteConfirmListener implements DialogCallback {
    final DeleteLinkClickListener parent;
    private final SceneSwitch2.SwitchChannel item;
    DeleteConfirmListener(DeleteLinkClickListener parent, SceneSwitch2.SwitchChannel item)
    {
        this.parent = parent;
        this.item = item;
    }
    @Override
    public void onResult(Object o) {
        boolean choice = false;
        // The dialog result is unboxed as Boolean, so it must be a Boolean.
        choice = (Boolean)o;
        if (choice) {
            //删除关联的情景
            parent.owner.scene.deleteScene(item.type);
        }
    }
}
