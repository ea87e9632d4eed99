package com.app.view;

import com.lorviren.view.custom.DialogCallback;

class BooleanActionCallback implements DialogCallback {
    final ZZGX3 activity;

    BooleanActionCallback(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResult(Object obj) {
        // An exception, such as one from a null or non-Boolean result, is printed rather than
        // thrown.
        try {
            if (((Boolean) obj).booleanValue()) {
                this.activity.exitApplication();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
