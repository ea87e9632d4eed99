/*
 * Turns the server's reply to a join-family request into one message on the activity's
 * timerHandler, so the screen updates on that handler's thread. A failed request, an unreadable
 * body and each non-1 status become a prompt string; only status 1 becomes a family Bundle, built
 * by BindCcCallback.familyBundle with the activity's routerSn.
 */
package com.app.view;

import android.os.Bundle;
import android.os.Message;

import com.lorviren.view.control.net.NetClient;

import org.json.JSONObject;

/**
 * 服务器回调 - 加入已有家庭
 */
class BindFamilyCallback implements NetClient.NetResponseCallback {

    final AppBindCCActivity1 activity;

    BindFamilyCallback(AppBindCCActivity1 activity) {
        this.activity = activity;
    }

    /**
     * Posts what 112 with the reply status in arg1. Status 1 carries the family in a Bundle
     * {family_id, family_name, ip_addr, sn, server_ip}; any other result carries the prompt in obj.
     */
    @Override
    public void onResponse(int resultCode, String response) {
        String prompt = response;
        Bundle bundle = null;
        // Here resultCode 1 only means the request got an answer. It is then replaced by the
        // status inside the JSON, so arg1 carries the server's own status.
        if (resultCode == 1) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                resultCode = jsonObj.getInt("status");
                if (resultCode == 1) {
                    bundle = BindCcCallback.familyBundle(jsonObj, activity.routerSn);
                } else if (resultCode == 0) {// 验证码错误
                    prompt = activity.getString(R.string.user_code_error);
                } else {
                    prompt = activity.getString(R.string.bind_family_err);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A body that fails to parse, or has no status, goes out as status 0. Its prompt
                // is the general join error, not the wrong-code text.
                resultCode = 0;
                prompt = activity.getString(R.string.bind_family_err);
            }
        } else {
            prompt = activity.getString(R.string.bind_family_err) + "," + response;
        }
        // Without a handler the reply is dropped.
        if (activity.timerHandler != null) {
            Message message = activity.timerHandler.obtainMessage();
            message.what = 112;
            message.arg1 = resultCode;
            if (bundle != null) {
                message.setData(bundle);
            } else {
                message.obj = prompt;
            }
            activity.timerHandler.sendMessage(message);
        }
    }
}
