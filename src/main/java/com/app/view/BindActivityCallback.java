package com.app.view;

import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.utils.Utils;

class BindActivityCallback implements DialogCallback {
    final ZZGX3 activity;

    BindActivityCallback(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResult(Object obj) {
        // obj must be a non-null Boolean, or the cast or unboxing throws.
        if (((Boolean) obj).booleanValue()) {
            Utils.openActivity(this.activity, AppBindCCActivity.class, Utils.ANIM_FORWARD);
        }
    }
}
