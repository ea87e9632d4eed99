package com.app.view;

import com.lorviren.view.custom.DialogCallback;

class ReloadOnSuccessCallback implements DialogCallback {
    final ZZGX2 activity;

    ReloadOnSuccessCallback(ZZGX2 homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onResult(Object obj) {
        // A null or non-Boolean result throws inside the try and is only printed.
        try {
            if (((Boolean) obj).booleanValue()) {
                this.activity.exitApp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
