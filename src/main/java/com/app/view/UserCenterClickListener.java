package com.app.view;

import android.view.View;

import com.sydario.view.app.UserCenterActivity;
import com.lorviren.view.utils.Utils;

/**
 * Opens the user center screen on any click, whichever view was clicked.
 */
class UserCenterClickListener implements View.OnClickListener {
    final ZZGX2 activity;

    UserCenterClickListener(ZZGX2 homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        Utils.openActivity(this.activity, UserCenterActivity.class, Utils.ANIM_FORWARD);
    }
}
