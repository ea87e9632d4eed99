package com.app.view;

import android.content.Intent;

import com.lorviren.view.control.MainService;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;

class ServiceStartCallback implements MainController.MainControllerListener {
    final ZZGX3 activity;

    ServiceStartCallback(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResult(int status, String msg) {
        if (status == 1 || (UserInfo.userId > 0 && UserInfo.isLogin())) {
            if (this.activity.handleLoginStatus(status)) {
                return;
            }
            if (!this.activity.fromLoginPage) {
                ZZGXApplication.init(this.activity);
                Intent intent = new Intent();
                intent.putExtra("is_request_connet_socket", true);
                intent.putExtra("is_login_page", false);
                intent.setClass(this.activity, MainService.class);
                this.activity.startService(intent);
                if (this.activity.roomManager != null) {
                    Log.print("old_head_url====" + this.activity.oldHeadIcoUrl + "===userInfo==" + this.activity.userInfo);
                    // A null old URL is treated as empty, so the equals call can't fail and any
                    // stored non-empty URL counts as changed.
                    this.activity.oldHeadIcoUrl = this.activity.oldHeadIcoUrl == null ? "" : this.activity.oldHeadIcoUrl;
                    if (!this.activity.oldHeadIcoUrl.equals(this.activity.userInfo.getHeadIcoUrl(this.activity.roomManager.getDb()))) {
                        this.activity.headSaving = false;
                        this.activity.startHeadUpload();
                    }
                }
            }
        } else if (this.activity.handleLoginStatus(status)) {
            return;
        }
        this.activity.checkGatewayBound();
    }
}
