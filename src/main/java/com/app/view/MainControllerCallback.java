package com.app.view;

import com.lorviren.view.model.table.UserInfo;

/**
 * Result of ZZGX2's start-up account check: rejected credentials log out; accepted ones log the
 * socket in to the bound 中控.
 */
class MainControllerCallback implements MainController.MainControllerListener {
    final ZZGX2 activity;

    MainControllerCallback(ZZGX2 homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onResult(int status, String msg) {
        if (this.activity.isActivityGone() || this.activity.handleAuthFailure(status)) {
            return;
        }
        if (status == 1 && UserInfo.isCcBound() && this.activity.connectionManager != null) {
            this.activity.connectionManager.login(UserInfo.userId, UserInfo.loginPassword);
        }
    }
}
