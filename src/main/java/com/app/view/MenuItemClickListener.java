package com.app.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Utils;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final ZZGX3 activity;
    private final ZZGX3.MenuAdapter menuAdapter;

    MenuItemClickListener(ZZGX3 mainActivity, ZZGX3.MenuAdapter menuAdapter) {
        this.activity = mainActivity;
        this.menuAdapter = menuAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int count = this.menuAdapter.getCount();
        // With 6 rows, position 4 lands here: the user is marked logged out and saved before
        // ExitApp starts with type 2.
        if (position == count - 2) {
            Intent intent = new Intent();
            UserInfo userInfo = new UserInfo(this.activity);
            userInfo.setLoggedIn(false);
            userInfo.save();
            ExitApp.exitType = 2;
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this.activity, ExitApp.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else if (position == count - 1) {
            Intent intent = new Intent();
            ExitApp.exitType = 1;
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this.activity, ExitApp.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            try {
                // If the name can't be resolved or the index is beyond the array, the exception is
                // printed and the activity stays open.
                Utils.openActivity(this.activity, Class.forName(this.activity.menuClassNames[position]), Utils.ANIM_FORWARD);
                this.activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
