/*
 * Confirm action of the not-logged-in dialog that MainHandler shows; it exits the application
 * through the handler's activity.
 */
package com.app.view;

class LoginDialogCallback implements com.lorviren.view.custom.DialogCallback {

    final MainHandler handler;

    LoginDialogCallback(MainHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(Object data) {
        handler.activity.exitApplication();
    }
}
