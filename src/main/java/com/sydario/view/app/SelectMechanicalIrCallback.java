/*
 * Handles the reply to a check for an infrared forwarder linked to a door device. On success it
 * records the forwarder's serial and device type in the screen's irInfos map, keyed by the door's
 * serial. In every case it sends message 101 to the screen's handler with the final state, a
 * user-facing text, the flag and the door. Status codes are folded into a few fixed messages
 * before sending.
 */
package com.sydario.view.app;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否具有红外转发器回调事件
 */
class SelectMechanicalIrCallback implements NetClient.NetResponseCallback {
    final SelectMechanical mechanical;

    private final Door door;

    private final boolean flag;

    SelectMechanicalIrCallback(SelectMechanical mechanical, Door door, boolean flag) {
        this.mechanical = mechanical;
        this.door = door;
        this.flag = flag;
    }

    @Override
    public void onResponse(int state, String msg) {
        Log.debug("==msg===" + msg);
        if (state == 1) {
            JSONObject json = null;
            try {
                json = new JSONObject(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                //服务返回数据
                state = JSON.getInt(json, "status");
                if (state == 1) {
                    String irSn = JSON.getString(json, "ir_sn");
                    if (irSn == null) {
                        irSn = "";
                    }
                    // Only the low 8 bits survive the byte cast, so a device_type of 300 is stored
                    // as 44.
                    byte deviceType = (byte) (JSON.getInt(json, "device_type") & 0xff);
                    // A missing ir_sn was turned into an empty string above, so both cases land
                    // here and count as no forwarder (state -1).
                    if (TextUtils.isEmpty(irSn)) {
                        state = -1;
                    } else {
                        //存在时，把红外信息存入irInfos
                        mechanical.irInfos.put(door.getSn(), mechanical.new IrInfo(deviceType, irSn));
                    }
                }
            } else {
                // An unparsable body gets state -3, which falls to the default branch below.
                state = -3;
            }
            switch (state) {
            case 1:
                // On success msg is left as the raw reply text.
                break;
            case -1:
            case -2:
            case -4:
                msg = "没有可用的红外转发器";
                break;
            default:
                msg = "检测是否有可用红外转发器失败";
                break;
            }
        } else {
            msg = "检测是否有可用红外转发器失败，请确定网络是否正常";
        }
        if (mechanical.handler != null) {
            Message message = mechanical.handler.obtainMessage();
            message.what = 101;
            message.arg1 = state;
            message.arg2 = flag ? 1 : 0;
            message.obj = msg;
            Bundle bundle = new Bundle();
            // The door travels back in the bundle as curr_item, so the receiver can act on the
            // same device.
            bundle.putParcelable("curr_item", door);
            message.setData(bundle);
            mechanical.handler.sendMessage(message);
        }
    }
}
