package com.app.view;

import android.view.View;

import com.sydario.view.app.UserCenterActivity;
import com.lorviren.view.utils.Utils;

/**
 * Opens the user center screen on any click, whichever view was clicked.
 */
class UserCenterButtonListener implements View.OnClickListener {
    final ZZGX3 activity;

    UserCenterButtonListener(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Utils.openActivity(this.activity, UserCenterActivity.class, Utils.ANIM_FORWARD);
    }
}
