package com.app.view;

import com.lorviren.view.custom.DialogCallback;

/**
 * Exits the app whatever the dialog returns, including false or null.
 */
class ReloadCallback implements DialogCallback {
    final ZZGX2 activity;

    ReloadCallback(ZZGX2 homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onResult(Object obj) {
        this.activity.exitApp();
    }
}
