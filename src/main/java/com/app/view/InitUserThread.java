/*
 * Loads the stored user on a separate thread. When load reports failure, ZZGXApplication.init runs
 * first. The user record is saved in both cases.
 */
package com.app.view;

import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.model.table.UserInfo;

/**
 * 初始化用户
 */
class InitUserThread extends Thread {

    final ZZGX3.ActionReceiver host;

    InitUserThread(ZZGX3.ActionReceiver host) {
        super();
        this.host = host;
    }

    @Override
    public void run() {
        UserInfo userInfo = new UserInfo(host.activity);
        boolean loaded = userInfo.load();
        if (!loaded) {
            ZZGXApplication.init(host.activity);
        }
        userInfo.save();
    }
}
