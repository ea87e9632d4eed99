/*
 * Handles the server reply to a request that clears a channel's linked scenes. When the transport
 * status and the body's "status" field are both 1, it empties the scenes list of the channel
 * mapped from routeIndex. On every path the finally block clears scene.busy and posts message 257
 * to the scene's handler, with the final status in arg1.
 */
package com.sydario.view.app;

import android.os.Message;
import android.text.TextUtils;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Utils;

import org.json.JSONObject;

class ClearLinkCallback implements NetClient.NetResponseCallback
{
    final SceneSwitch2 scene;
    private final int routeIndex;

    ClearLinkCallback(SceneSwitch2 scene, int index)
    {
        this.scene = scene;
        this.routeIndex = index;
    }
    @Override
    public void onResponse(int status, String body) {
        // Starts as the transport status, is replaced by the body's own status once parsed, and
        // becomes -1 on any exception such as malformed JSON.
        int iStatus = status;
        try {
            if (iStatus == 1) {
                JSONObject object = null;
                object = new JSONObject(body);
                if (object != null) {
                    iStatus = JSON.getInt(object, "status");
                    if (iStatus == 1) {
                        // routeIndex is a route number, not a list position; channelToPosIndex
                        // converts it before the bounds check.
                        int chn = scene.channelToPosIndex(routeIndex);
                        // Guards get() against a channel list shorter than the mapped position.
                        if (Utils.getSize(scene.channels) > chn) {
                            SceneSwitch2.SwitchChannel channel = scene.channels.get(chn);
                            if (channel != null && Utils.getSize(channel.scenes)>0) {
                                channel.scenes.clear();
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
            // Cleared in finally so it is reset on success, failure and exception alike.
            scene.busy = false;
            try {
                if (scene.handler != null) {
                    Message msg = scene.handler.obtainMessage();
                    msg.what = 257;
                    msg.arg1 = iStatus;
                    // Failure text is attached for -1, or for another non-1 status with an empty
                    // body; a non-1 status with a body leaves obj null.
                    if (iStatus == -1) {
                        msg.obj = "删除关联情景模式失败";
                    } else if (iStatus != 1 && TextUtils.isEmpty(body)) {
                        msg.obj = "删除关联情景模式失败";
                    }
                    if(scene.handler!=null)
                        scene.handler.sendMessage(msg);
                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }
    }
}
