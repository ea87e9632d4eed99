package com.app.view;

import com.lorviren.view.custom.DialogCallback;

/**
 * Refreshes the bind handler's activity whatever the dialog returns.
 */
class RefreshCallback implements DialogCallback {
    final BindHandler bindHandler;

    RefreshCallback(BindHandler bindHandler) {
        this.bindHandler = bindHandler;
    }

    @Override
    public void onResult(Object obj) {
        this.bindHandler.activity.refresh();
    }
}
