package com.sydario.view.app;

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
        Utils.openActivity(handler.action, SceneSetActivity.class, 2);
        handler.action.finish();
    }
}
