package com.app.view;

import android.view.View;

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
        // By name: the user centre is not in the build yet.
        try {
            Utils.openActivity(this.activity, Class.forName("com.sydario.view.app.UserCenterActivity"), 1);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
