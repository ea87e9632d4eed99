/*
 * Applies three kinds of message to the bind page: 111 is a code-verification result, 112 a bind
 * result and 113 a countdown tick. It shares the activity fields verifyState, codeVerified,
 * pressed and secondsLeft with the click listener and CountdownTask2, so these flags control what
 * the user can do next. A successful bind saves the family into the user table and shows a success
 * dialog that cannot be cancelled; confirming it returns to the main screen.
 */
package com.app.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;

class BindPageHandler extends Handler {

    final AppBindCCActivity1 activity;

    BindPageHandler(AppBindCCActivity1 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                if (msg.arg1 == 1) {
                    // The code field stays enabled in both outcomes. A failure also resets the
                    // countdown so a new code can be requested at once.
                    activity.codeVerified = true;
                    activity.verifyState = 2;
                    activity.codeEdit.setEnabled(true);
                } else {
                    activity.verifyState = 0;
                    activity.showDialog((String)msg.obj);
                    activity.codeEdit.setEnabled(true);
                    activity.resetCountdown();
                    activity.codeVerified = false;
                }
                break;
            case 112:// 绑定家庭返回
                if (msg.arg1 == 1) {
                    // pressed stays true so the bind button does nothing after a success.
                    activity.pressed = true;
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        DbHelper dbHelper = new DbHelper(activity);
                        UserInfo info = new UserInfo(activity);
                        // The open database from dbHelper is passed in, and dbHelper is closed
                        // only after save has run.
                        info.setFamilyInfo(UserInfo.userId,bundle.getInt("family_id"), bundle.getString("family_name"), bundle.getString("ip_addr"), bundle.getString("sn"), 0,bundle.getString("server_ip"), dbHelper.getDatabase());
                        Log.print("family_id==" + bundle.getInt("family_id") + "===ip_addr==" + bundle.getString("ip_addr") + "===sn===" + bundle.getString("sn") + "===user_id===" + UserInfo.userId);
                        info.save();
                        dbHelper.close();
                        activity.showConfirmDialog(activity.getString(R.string.bind_success), false, false, new BindSuccessCallback(this));
                        // With cancelling off, the only way out of the dialog is its confirm
                        // callback.
                        activity.commonDialog.setCancelable(false);
                    }
                    // Both fields are cleared after any success, even when no bundle arrived.
                    activity.routerSn = activity.familyId = null;
                } else {
                    // On failure pressed goes back to false, which lets the bind button submit
                    // again.
                    activity.pressed = false;
                    activity.updateButtonBackground();
                    activity.showDialog((String)msg.obj);
                }
                // verifyState is set to 2 after either outcome of a bind.
                activity.verifyState = 2;
                break;
            case 113:
                // Once secondsLeft falls below 1 the countdown is reset. Otherwise the button
                // stays unclickable and shows the seconds followed by timerHint, for example "42"
                // plus the hint.
                if (activity.secondsLeft< 1) {
                    activity.resetCountdown();
                } else {
                    activity.getCodeButton.setBackgroundResource(R.drawable.get_code_press);
                    activity.getCodeButton.setClickable(false);
                    if (activity.regetCodeText.getVisibility() != View.VISIBLE) {
                        activity.regetCodeText.setVisibility(View.VISIBLE);
                    }
                    activity.regetCodeText.setText(new StringBuilder(String.valueOf(activity.secondsLeft)).append(activity.timerHint).toString());
                }
                break;
        }
    }
}
