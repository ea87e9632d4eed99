/*
 * Dialog callback run after a successful add. It opens SceneSetActivity for the same profiles_id
 * with the back animation, then finishes the outlet action screen.
 */
package com.sydario.view.app;

import android.content.Intent;

import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.utils.Utils;

/**
 * 添加成功
 */
class AddActionSuccessCallback implements DialogCallback {
    final AddActionHandler handler;

    AddActionSuccessCallback(AddActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(Object obj) {
        Utils.startIntent(handler.action, new Intent(handler.action, SceneSetActivity.class).putExtra("profiles_id", handler.action.profilesId), Utils.ANIM_BACK);
        handler.action.finish();
    }
}
