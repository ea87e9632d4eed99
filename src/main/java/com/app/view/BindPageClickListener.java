/*
 * Routes taps on the bind page's back, get-code, call and bind buttons to the activity. A code is
 * requested only while callEnabled is false. A bind is submitted only while pressed is false, and
 * the soft keyboard is hidden first. The call button dials the phone_number string unless there is
 * no SIM.
 */
package com.app.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

/**
 * 点击监听
 */
class BindPageClickListener implements View.OnClickListener {

    final AppBindCCActivity1 activity;

    BindPageClickListener(AppBindCCActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_title:
                activity.handleBackKey();
                break;
            case R.id.get_code_btn:
                if (!activity.callEnabled) {
                    activity.requestVerifyCode();
                }
                break;
            case R.id.call_btn://拨打客服电话
                // 1 is TelephonyManager.SIM_STATE_ABSENT, so with no SIM a dialog explains the
                // problem instead of dialing.
                if (1==activity.telephonyManager.getSimState()) {
                    activity.showDialog(activity.getString(R.string.verify_sim_exists));
                    return;
                }
                Log.record(activity.getApplicationContext(), AppBindCCActivity1.class.getName(), "绑定家庭界面", "拨打客服电话", null);
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(activity.getString(R.string.phone_number)));
                activity.startActivity(intent);
                break;
            case R.id.bind:
                // After a successful bind, BindPageHandler leaves pressed true, so later taps do
                // not submit again.
                if (!activity.pressed) {
                    Utils.hideSoftInput(activity);
                    activity.submitBind();
                }
                break;
        }
    }
}
