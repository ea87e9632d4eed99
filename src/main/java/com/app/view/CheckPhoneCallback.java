/*
 * Turns the server's reply to the owner-phone check into message 111 on the activity's
 * timerHandler. Each outcome maps to a status in arg1 and a prompt in obj.
 */
package com.app.view;

import android.os.Message;

import com.lorviren.view.control.net.NetClient;

import org.json.JSONObject;

/**
 * 服务器回调 - 校验户主手机号并发送验证码
 */
class CheckPhoneCallback implements NetClient.NetResponseCallback {

    final AppBindCCActivity1 activity;

    CheckPhoneCallback(AppBindCCActivity1 activity) {
        this.activity = activity;
    }

    /**
     * Posts what 111 with the reply status in arg1: 1 means the code was sent to the owner's
     * phone; otherwise obj holds the prompt.
     */
    @Override
    public void onResponse(int resultCode, String response) {
        String prompt = response;
        if (resultCode == 1) {
            try {
                // The transport's 1 is replaced by the server's status. On status 1 the prompt
                // stays the raw response body.
                resultCode = new JSONObject(response).getInt("status");
                if (resultCode == 0) {// 不是户主的手机号
                    prompt = activity.getString(R.string.bind_phone_number_err);
                } else if (resultCode != 1) {
                    prompt = activity.getString(R.string.send_code_faild);
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultCode = 0;
                prompt = activity.getString(R.string.send_code_faild);
            }
        } else {
            // A failed request keeps the transport's resultCode in arg1. Its response text is
            // appended, after a comma, to the send-failure prompt.
            prompt = activity.getString(R.string.send_code_faild) + "," + response;
        }
        if (activity.timerHandler != null) {
            Message message = activity.timerHandler.obtainMessage();
            message.what = 111;
            message.arg1 = resultCode;
            message.obj = prompt;
            activity.timerHandler.sendMessage(message);
        }
    }
}
