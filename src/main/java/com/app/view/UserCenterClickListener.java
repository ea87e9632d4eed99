package com.app.view;

import android.view.View;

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
        // By name, as the menu entries are: the user centre is not in the build yet.
        try {
            Utils.openActivity(this.activity, Class.forName("com.sydario.view.app.UserCenterActivity"), 1);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
