/*
 * Parses the device data reply, rebuilds scene.channels and reports the outcome to the scene's
 * handler as message 256. A successful reply (transport status 1 and body status 1) produces six
 * channels: scene channels 4, 5 and 6, then switch channels 1, 2 and 3. Every other case leaves
 * channels untouched and builds an error string from the status plus a resource message. arg1
 * carries the final status, arg2 an error class and obj the error text.
 */
package com.sydario.view.app;

import android.os.Message;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.JSON;

import java.util.ArrayList;

import org.json.JSONObject;

class GetDataCallback implements NetClient.NetResponseCallback {
    final SceneSwitch2 scene;

    GetDataCallback(SceneSwitch2 scene)
    {
        this.scene = scene;
    }

    @Override
    public void onResponse(int status, String body) {
        // Starts as the raw body but is overwritten on every path: null on success, an
        // "Error:<status>," text otherwise.
        String errstr = body;
        // Stays 2 except for transport statuses 100 to 199, which are reported as a poor network
        // with errcode 1.
        int errcode = 2;
        int iStatus = status;
        System.out.println("request_get_data status=" + status + ";msg=" + body);
        try{
            if (iStatus == 1) {
                JSONObject obj = JSON.parse(body);
                if (obj != null) {
                    iStatus = JSON.getInt(obj, "status");
                    if (iStatus == 1) {

                        // The add order fixes each channel's list position, e.g. switch channel 1
                        // lands at index 3 and scene channel 6 at index 2.
                        scene.channels = new ArrayList<SceneSwitch2.SwitchChannel>(6);
                        scene.channels.add(scene.parseSceneChannel(obj, 4));
                        scene.channels.add(scene.parseSceneChannel(obj, 5));
                        scene.channels.add(scene.parseSceneChannel(obj, 6));
                        scene.channels.add(scene.parseSwitchChannel(obj, 1));
                        scene.channels.add(scene.parseSwitchChannel(obj, 2));
                        scene.channels.add(scene.parseSwitchChannel(obj, 3));
                        errstr = null;

                    } else
                    {
                        // A body status of -2 gets its own device-not-found text; any other non-1
                        // body status uses the generic resource message.
                        if (iStatus == -2) {
                            errstr = "Error:" + iStatus + ",设备不存在";
                        } else {
                            errstr = "Error:" + iStatus + "," + scene.getString(R.string.get_data_err);
                        }
                    }
                }else
                {
                    iStatus = -1;
                    errstr = "Error:" + iStatus + "," + scene.getString(R.string.get_data_err);
                }
            } else if (iStatus < 100) {
                errstr = "Error:" + iStatus + "," + scene.getString(R.string.get_data_err);
            } else if (iStatus < 200) {
                errcode = 1;
                errstr = "Error:" + iStatus + "," + scene.getString(R.string.network_not_so_good);
            }else
            {
                errstr = "Error:" + iStatus + "," + scene.getString(R.string.get_data_err);
            }
        }catch (Exception e)
        {
            // errstr is built before iStatus becomes -1, so the text keeps the status seen when
            // the exception was thrown.
            e.printStackTrace();
            errstr = "Error:" + iStatus + "," + scene.getString(R.string.get_data_err);
            iStatus = -1;
        }finally {
            // Runs on every path, so one 256 message is sent whenever the handler is non-null.
            if (scene.handler != null) {
                Message msg = scene.handler.obtainMessage();
                msg.what = 256;
                msg.arg1 = iStatus;
                msg.arg2 = errcode;
                msg.obj = errstr;
                if(scene.handler!=null)
                    scene.handler.sendMessage(msg);
            }
        }
    }
}
