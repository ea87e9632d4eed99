package com.app.view;

import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.utils.Utils;

class BindResultListener implements DialogCallback {
    final ZZGX2 activity;

    BindResultListener(ZZGX2 homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onResult(Object obj) {
        // A null or non-Boolean result throws here.
        if (((Boolean) obj).booleanValue()) {
            Utils.openActivity(this.activity, AppBindCCActivity.class, Utils.ANIM_FORWARD);
        }
    }
}
