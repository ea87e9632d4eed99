/*
 * Turns the network reply to a bind request into one message for the activity's handler. A
 * transport code of 1 means the body is parsed as JSON and its status decides the outcome: 1
 * builds the family Bundle through familyBundle, 0 and -1 pick error prompts, and -2 stores
 * family_id on the activity. Any parse failure becomes code 0 with the bind-error prompt. Other
 * transport codes keep their value, and the bind-error text is put before the raw response. The
 * outcome is logged and sent as message 110, with arg1 holding the final code.
 */
package com.app.view;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器回调 - 绑定中控机
 */
class BindCcCallback implements NetClient.NetResponseCallback {

    final AppBindCCActivity activity;
    /**
     * Passed unchanged into the success bundle so the handler can save it with the family.
     */
    private final String sn;

    BindCcCallback(AppBindCCActivity activity, String sn) {
        this.activity = activity;
        this.sn = sn;
    }

    @Override
    public void onResponse(int resultCode, String response) {
        // The raw response stays the prompt for status -2 and for any status other than 1, 0 or
        // -1, because those branches never reassign it.
        String prompt = response;
        Bundle bundle = null;
        if (resultCode == 1) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                // From here on resultCode holds the server's status rather than the transport
                // code, and that status is what is logged and sent as arg1.
                resultCode = jsonObj.getInt("status");
                switch (resultCode) {
                    case 1://绑定成功
                        // A missing key throws JSONException, which turns a success into code 0
                        // with the bind-error prompt.
                        bundle = familyBundle(jsonObj, sn);
                        break;
                    case 0:// sn码有错误
                        prompt = activity.getString(R.string.bind_router_sn_err);
                        break;
                    case -1://绑定错误
                        prompt = activity.getString(R.string.bind_cc_err);
                        break;
                    // No prompt is set here, so the message carries the raw response as obj.
                    case -2:
                        activity.familyId = jsonObj.getString("family_id");
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                prompt = activity.getString(R.string.bind_cc_err);
                resultCode = 0;
            } catch (Exception e) {
                e.printStackTrace();
                prompt = activity.getString(R.string.bind_cc_err);
                resultCode = 0;
            }
        } else {
            // The transport code is kept as it is; for example, code 0 with response "timeout"
            // gives the bind-error text followed by ",timeout".
            prompt = activity.getString(R.string.bind_cc_err)+","+response;
        }
        Log.record(activity.getApplicationContext(), AppBindCCActivity.class.getName(), "绑定中控机界面", "绑定中控机回馈结果", "status:" + resultCode + ";msg:" + prompt);
        // Without a handler the result is only logged.
        if (activity.handler!=null) {
            Message message = activity.handler.obtainMessage();
            message.what = 110;
            // Only a success with a bundle sends data; every other outcome sends the prompt string
            // as obj.
            if (resultCode==1 && bundle!=null) {
                message.setData(bundle);
            } else {
                message.obj = prompt;
            }
            message.arg1 = resultCode;
            activity.handler.sendMessage(message);
        }
    }

    /**
     * The family a successful bind reply names, as both bind steps hand it on. parse_ip is
     * preferred; server_ip is used only when parse_ip is empty.
     */
    static Bundle familyBundle(JSONObject jsonObj, String sn) throws JSONException {
        Bundle bundle = new Bundle();
        bundle.putString("ip_addr", jsonObj.getString("ip_addr"));
        bundle.putString("sn", sn);
        bundle.putInt("family_id", jsonObj.getInt("family_id"));
        bundle.putString("family_name", jsonObj.getString("family_name"));
        String serverIP = JSON.getString(jsonObj, "server_ip");
        String parseIP = JSON.getString(jsonObj, "parse_ip");
        bundle.putString("server_ip", TextUtils.isEmpty(parseIP)?serverIP:parseIP);
        return bundle;
    }
}
