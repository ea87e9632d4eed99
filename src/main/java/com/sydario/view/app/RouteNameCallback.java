/*
 * Handles the server reply to a route rename. When the transport status and the body's "status"
 * are both 1, it writes routeName into the channel mapped from routeIndex. On every path the
 * finally block clears scene.busy and posts message 258 with the final status in arg1, following
 * the same pattern as the clear-link reply.
 */
package com.sydario.view.app;

import android.os.Message;
import android.text.TextUtils;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import org.json.JSONObject;

class RouteNameCallback implements NetClient.NetResponseCallback{
    final SceneSwitch2 scene;
    private final int routeIndex;
    private final String routeName;

    RouteNameCallback(SceneSwitch2 scene, int index, String name)
    {
        this.scene = scene;
        this.routeIndex = index;
        this.routeName = name;
    }
    @Override
    public void onResponse(int status, String body) {
        Log.print("do_chg_route_name() status=" + status + ";msg=" + body);
        // Replaced by the body's status once parsed; any exception, such as malformed JSON, forces
        // -1.
        int iStatus = status;
        try {
            if (iStatus == 1) {
                JSONObject object = null;
                object = new JSONObject(body);
                if (object != null) {
                    iStatus = JSON.getInt(object, "status");
                    if (iStatus == 1) {
                        // Converts the route number into a position in scene.channels before the
                        // bounds check.
                        int chn = scene.channelToPosIndex(routeIndex);
                        if (Utils.getSize(scene.channels) > chn) {
                            SceneSwitch2.SwitchChannel channel = scene.channels.get(chn);
                            if (channel != null) {
                                // Only the local name changes here; the handler is told through
                                // message 258.
                                channel.name = routeName;
                            }
                        }

                    }
                } else {
                    iStatus = -1;
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            iStatus = -1;
        } finally {
            scene.busy = false;
            try {
                if (scene.handler != null) {
                    Message msg = scene.handler.obtainMessage();
                    msg.what = 258;
                    msg.arg1 = iStatus;
                    // Failure text is attached for -1, or for another non-1 status with an empty
                    // body; a non-1 status with a body leaves obj null.
                    if (iStatus == -1) {
                        msg.obj = "修改名称失败";
                    }else if(iStatus!=1 && TextUtils.isEmpty(body)) {
                        msg.obj = "修改名称失败";
                    }
                    if(scene.handler!=null)
                        scene.handler.sendMessage(msg);
                }
            }catch (Exception e2)
            {
                e2.printStackTrace();
            }

        }
    }
}
