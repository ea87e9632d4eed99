/*
 * Passes text entered in an input dialog to scene.renameChannel for the index fixed at
 * construction; the Object argument is unused.
 */
package com.sydario.view.app;

import com.lorviren.view.utils.InputDialog;

class ItemValueCallback implements InputDialog.ResultCallback
{
    final SceneSwitch2 scene;
    private final int index;
    ItemValueCallback(SceneSwitch2 scene, int index)
    {
        this.scene = scene;
        this.index = index;
    }

    @Override
    public void onResult(String s, Object o) {
        scene.renameChannel(index, s);
    }
}
