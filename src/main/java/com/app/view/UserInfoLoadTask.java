package com.app.view;

import android.os.Message;

import com.lorviren.view.model.table.UserInfo;

class UserInfoLoadTask implements Runnable {
    final ZZGX3 activity;

    UserInfoLoadTask(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        this.activity.userInfo.load(this.activity.roomManager.getDb());
        this.activity.currentMenuPos = UserInfo.menuPosition;
        // oldHeadIcoUrl is the value that ServiceStartCallback later compares to detect a changed
        // head image.
        this.activity.oldHeadIcoUrl = this.activity.userInfo.getHeadIcoUrl(this.activity.roomManager.getDb());
        String name = this.activity.userInfo.getNickName(this.activity.roomManager.getDb());
        if (this.activity.handler != null) {
            Message message = this.activity.handler.obtainMessage();
            message.what = 220;
            message.obj = name;
            if (this.activity.handler != null) {
                this.activity.handler.sendMessage(message);
            }
        }
    }
}
