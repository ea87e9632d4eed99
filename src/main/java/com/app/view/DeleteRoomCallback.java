package com.app.view;

import android.os.Message;
import android.text.TextUtils;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.Room;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a room deletion. Removes the room locally on success, then logs and
 * posts message 160 with the status and a user message.
 */
class DeleteRoomCallback implements NetClient.NetResponseCallback {
    private final Room room;
    final ZZGX3 activity;

    DeleteRoomCallback(ZZGX3 mainActivity, Room room) {
        this.activity = mainActivity;
        this.room = room;
    }

    @Override
    public void onResponse(int i, String str) {
        JSONObject jSONObject = null;
        if (i == 1) {
            try {
                jSONObject = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jSONObject != null) {
                // From here on, i holds the server status rather than the network result.
                i = JSON.getInt(jSONObject, "status");
                if (i == 1) {
                    if (this.room != null) {
                        // The stored record is deleted before the in-memory list.
                        this.activity.roomManager.delete(this.room);
                        int size = this.activity.rooms.size();
                        for (int i2 = 0; i2 < size; i2++) {
                            if (((Room) this.activity.rooms.get(i2)).getId() == this.room.getId()) {
                                this.activity.rooms.remove(i2);
                                // Only the first entry with the same id is removed. Stopping right
                                // away means the shifted indexes are never read.
                                break;
                            }
                        }
                    }
                    str = this.activity.getString(R.string.delete_success);
                } else if (i == -2) {
                    str = "删除失败，因为房间中还有其他设备（如电器、开关等），请先删除房间中的设备";
                } else {
                    str = this.activity.getString(R.string.delete_faild);
                }
            } else {
                // A body that is not JSON is reported as status 0.
                i = 0;
                str = this.activity.getString(R.string.delete_faild);
            }
        } else if (TextUtils.isEmpty(str)) {
            str = this.activity.getString(R.string.delete_faild);
        }
        Log.record(this.activity.getApplicationContext(), "com.sydario.view.app.RoomActivity", "房间界面", "删除房间结果", "状态：" + i + ";信息：" + str);
        if (this.activity.handler != null) {
            Message obtainMessage = this.activity.handler.obtainMessage();
            obtainMessage.what = 160;
            obtainMessage.arg1 = i;
            obtainMessage.obj = str;
            this.activity.handler.sendMessage(obtainMessage);
        }
    }
}
