/*
 * Confirm action of the bind-success dialog: it returns to the main screen through the handler's
 * activity and ignores data.
 */
package com.app.view;

import com.lorviren.view.custom.DialogCallback;

class BindSuccessCallback implements DialogCallback {

    final BindPageHandler handler;

    BindSuccessCallback(BindPageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(Object data) {
        handler.activity.returnToMain();
    }
}
