/*
 * Handles the server reply to a room add (operationType 0) or rename (any other value). A
 * transport code of 1 with a JSON body takes the body's status. On status 1, the add branch builds
 * a Room from id, room_name and icon, registers it with roomManager and inserts a copy into
 * activity.rooms. The rename branch applies the stored name and icon to the given room and
 * replaces its list entry by id. The result goes to the handler as message 170 for an add or 130
 * for a rename, with arg1 holding the final code and obj the prompt.
 */
package com.app.view;

import android.os.Message;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.Room;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器回调 - 房间保存结果（新增/修改）
 */
class RoomSaveCallback implements NetClient.NetResponseCallback {

    final ZZGX3 activity;
    private final int operationType;
    private final Room room;
    /**
     * Only the rename branch uses these two values; the add branch reads the name and icon from
     * the reply into locals that hide them.
     */
    private final String roomName;
    private final String roomIcon;

    RoomSaveCallback(ZZGX3 activity, int operationType, Room room, String roomName, String roomIcon) {
        this.activity = activity;
        this.operationType = operationType;
        this.room = room;
        this.roomName = roomName;
        this.roomIcon = roomIcon;
    }

    @Override
    public void onResponse(int resultCode, String response) {
        Log.print("=====change_name_client==status=="+resultCode+"=msg="+response);
        Message message = activity.handler.obtainMessage();
        String prompt = response;
        JSONObject jsonObj = null;
        if (resultCode==1) {
            try {
                // A parse failure leaves jsonObj null, and that case is reported below with code
                // -1.
                jsonObj = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObj!=null) {
                resultCode = JSON.getInt(jsonObj, "status");
                if (resultCode==1) {
                    Log.print("=====curr_operation_type===" + operationType);
                    if (operationType==0) {//添加
                        int roomId = JSON.getInt(jsonObj, "id");
                        String roomName = JSON.getString(jsonObj, "room_name");
                        String roomIcon = JSON.getString(jsonObj, "icon");
                        Room room = new Room();
                        room.setId(roomId);
                        room.setName(roomName);
                        room.setIcon(roomIcon);
                        room.setFamilyId(UserInfo.familyId);
                        activity.roomManager.addRoom(room);
                        if (activity.rooms==null) {
                            activity.rooms = new ArrayList();
                        }
                        // A new room goes before the last element, which is the add-room item. For
                        // example, [A, B, add] gives offset 2 and becomes [A, B, new, add]; an
                        // empty list gives offset 0.
                        int offset = activity.rooms.size() - 1;
                        if (offset<0) offset = 0;
                        activity.rooms.add(offset, room.copy());
                        // Only a list that had been empty gets the add-room item appended, so
                        // [new] becomes [new, add].
                        if (activity.rooms.size()<2) {
                            activity.rooms.add(activity.addRoomItem);
                        }
                        prompt = activity.getString(R.string.add_success);
                    } else {//修改名称
                        if (room!=null) {
                            room.setName(roomName);
                            room.setIcon(roomIcon);
                            activity.roomManager.updateRoom(room);
                            int size = activity.rooms.size();
                            // Only the first entry with a matching id is replaced, with
                            // room.copy().
                            for(int i = 0; i<size;i++) {
                                if (activity.rooms.get(i).getId()==room.getId()) {
                                    activity.rooms.set(i, room.copy());
                                    break;
                                }
                            }
                        }
                        prompt = activity.getString(R.string.change_success);
                    }
                } else {
                    // Any server status other than 1 shows the add or change failure string,
                    // whatever text the server sent.
                    prompt = activity.getString(operationType==0?R.string.add_faild:R.string.change_faild);
                }
            } else {
                // A body that is not JSON becomes code -1; the raw body stays as the prompt unless
                // it is blank.
                resultCode = -1;
                if (response==null || response.trim().length()==0) {
                    prompt = activity.getString(operationType==0?R.string.add_faild:R.string.change_faild);
                }
            }
        } else if (response==null || response.trim().length()==0) {
            prompt = activity.getString(operationType==0?R.string.add_faild:R.string.change_faild);
        }
        // The log label is chosen by activity.dialogMode, not by operationType.
        Log.record(activity.getApplicationContext(), "com.sydario.view.app.RoomActivity", "房间界面", activity.dialogMode==0?"添加房间结果":"请求修改房间名称结果", "状态："+resultCode+";信息："+prompt);
        if (activity.handler!=null) {
            message.what = operationType==0?170:130;
            message.arg1 = resultCode;
            message.obj = prompt;
            activity.handler.sendMessage(message);
        }
    }
}
