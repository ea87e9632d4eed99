package com.app.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.table.UserInfo;

class BindHandler extends Handler {

    final AppBindCCActivity activity;

    BindHandler(AppBindCCActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 110 is the bind-by-serial result: 1 saves the family and opens the main screen, -2 goes on to
     * joining the existing family, anything else shows the prompt and then lets the user retry.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 110) {
            return;
        }
        activity.dismissLoading();
        if (msg.arg1 == 1) {
            Bundle bundle = msg.getData();
            DbHelper dbHelper = new DbHelper(activity);
            UserInfo info = new UserInfo(activity);
            info.setFamilyInfo(UserInfo.userId, bundle.getInt("family_id"), bundle.getString("family_name"), bundle.getString("ip_addr"), bundle.getString("sn"), 0, bundle.getString("server_ip"), dbHelper.getDatabase());
            info.save();
            dbHelper.close();
            activity.returnToMain();
        } else if (msg.arg1 == -2) {
            activity.gotoNextStep();
        } else {
            activity.showConfirmDialog((String) msg.obj, false, false, new RefreshCallback(this));
        }
    }
}
