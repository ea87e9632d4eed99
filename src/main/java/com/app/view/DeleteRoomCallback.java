package com.app.view;

import android.os.Message;
import android.text.TextUtils;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.Room;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteRoomCallback implements NetClient.NetResponseCallback {
    private final Room room;
    final ZZGX3 activity;

    DeleteRoomCallback(ZZGX3 mainActivity, Room room) {
        this.activity = mainActivity;
        this.room = room;
    }

    @Override
    public void onResponse(int status, String body) {
        JSONObject json = null;
        // Status 1 is the network result. Any other value keeps the body as given, and the body is
        // replaced with the delete-failed string only when it is empty.
        if (status == 1) {
            try {
                json = new JSONObject(body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                // From here on, status holds the server status rather than the network result.
                status = JSON.getInt(json, "status");
                if (status == 1) {
                    // A null room still reports success; only the local removal is skipped.
                    if (this.room != null) {
                        this.activity.roomManager.delete(this.room);
                        int size = this.activity.rooms.size();
                        // Only the first list entry with the same id is removed.
                        for (int index = 0; index < size; index++) {
                            if (this.activity.rooms.get(index).getId() == this.room.getId()) {
                                this.activity.rooms.remove(index);
                                break;
                            }
                        }
                    }
                    body = this.activity.getString(R.string.delete_success);
                } else if (status == -2) {
                    body = "删除失败，因为房间中还有其他设备（如电器、开关等），请先删除房间中的设备";
                } else {
                    body = this.activity.getString(R.string.delete_faild);
                }
            } else {
                // A body that can't be parsed is reported as status 0 with the delete-failed text.
                status = 0;
                body = this.activity.getString(R.string.delete_faild);
            }
        } else if (TextUtils.isEmpty(body)) {
            body = this.activity.getString(R.string.delete_faild);
        }
        Log.record(this.activity.getApplicationContext(), "com.sydario.view.app.RoomActivity", "房间界面", "删除房间结果", "状态：" + status + ";信息：" + body);
        if (this.activity.handler != null) {
            Message message = this.activity.handler.obtainMessage();
            message.what = 160;
            message.arg1 = status;
            message.obj = body;
            this.activity.handler.sendMessage(message);
        }
    }
}
