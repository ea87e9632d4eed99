/*
 * Dialog callback run after switch actions are saved. It returns to the activity's backClass with
 * FLAG_ACTIVITY_CLEAR_TOP and the back animation, then finishes the selection screen.
 */
package com.sydario.view.app;

import android.content.Intent;

import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.utils.Utils;

/**
 * 添加成功
 */
class RouteAddSuccessCallback implements DialogCallback {
    final RouteActionHandler handler;

    RouteAddSuccessCallback(RouteActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(Object obj) {
        Intent intent = new Intent();
        // With CLEAR_TOP, activities above an existing backClass instance in the task are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(handler.action, handler.action.backClass);
        Utils.startIntent(handler.action, intent, Utils.ANIM_BACK);
        handler.action.finish();
    }
}
