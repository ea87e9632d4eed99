/*
 * Handles the server reply to the forwarder check for one single switch and hands the outcome to
 * owner.handler as message 101. On transport status 1 it parses the JSON. A reply status 1 with a
 * non-empty ir_sn stores irSn and defaultIrType on the owner and caches them under routerKey.
 * Every other case becomes a user message. arg1 carries the final status and obj the message,
 * which SelectSingleSwitchHandler shows as a toast unless the status is 1.
 */
package com.sydario.view.app;

import android.os.Message;
import android.text.TextUtils;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

class SelectSingleSwitchStatusCallback implements NetClient.NetResponseCallback {
    final SelectSingleSwitch owner;
    private final String routerKey;

    SelectSingleSwitchStatusCallback(SelectSingleSwitch owner, String routerKey) {
        this.owner = owner;
        this.routerKey = routerKey;
    }

    @Override
    public void onResponse(int status, String msg) {
        Log.debug("==msg===" + msg);
        if (status == 1) {
            JSONObject gobj = null;
            try {
                gobj = new JSONObject(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (gobj != null) {
                // The transport status is replaced by the reply's own code, so arg1 reports the
                // server's status.
                status = JSON.getInt(gobj, "status");
                if (status == 1) {
                    owner.irSn = JSON.getString(gobj, "ir_sn");
                    if (owner.irSn == null) {
                        owner.irSn = "";
                    }
                    // Only the low byte of device_type is kept, e.g. 258 becomes 2.
                    owner.defaultIrType = (byte) (JSON.getInt(gobj, "device_type") & 0xff);
                    if (TextUtils.isEmpty(owner.irSn)) {
                        // A success without a forwarder sn is turned into -1, so the user sees the
                        // no-forwarder message.
                        status = -1;
                    } else {
                        SelectSingleSwitch.Entry entry = owner.new Entry(owner.defaultIrType, owner.irSn);
                        owner.cache.put(routerKey, entry);
                    }
                }
            } else {
                // -3 marks unparseable JSON and falls through to the default check-failed text.
                status = -3;
            }
            switch (status) {
                case -4:
                case -1:
                    msg = "没有可用的红外转发器";
                    break;
                case -2:
                    msg = "该单路开关不存在，可能是户主删除了，请到房间界面同步数据";
                    break;
                case 1:
                    // On 1 msg stays the raw reply, and the handler does not show it.
                    break;
                default:
                    msg = "检测是否有可用红外转发器失败";
                    break;
            }
        } else {
            // arg1 keeps the transport status here, which is never 1, so the handler always shows
            // this network text.
            msg = "检测是否有可用红外转发器失败，请确定网络是否正常";
        }
        if (owner.handler != null) {
            Message message = owner.handler.obtainMessage();
            message.what = 101;
            message.arg1 = status;
            message.obj = msg;
            owner.handler.sendMessage(message);
        }
    }
}
