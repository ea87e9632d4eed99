/*
 * Listens for room-list loads. Only the list callbacks act; the per-item callbacks cast data to
 * Room and pass it to empty methods. On status 1 or 0, both list callbacks set roomsReady, adopt
 * the list, append addRoomItem as its last entry and call onExit. onListLoaded also calls
 * checkActive before and after; on any other status it clears roomsReady and picks a toast by
 * status range.
 */
package com.app.view;

import android.text.TextUtils;

import com.sydario.view.app.ControllerListener;
import com.lorviren.view.model.table.Room;
import com.lorviren.view.utils.Log;

import java.util.ArrayList;

/**
 * 房间列表监听器
 */
class RoomListCallback implements ControllerListener {

    final ZZGX3 activity;

    RoomListCallback(ZZGX3 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLoaded(int status, String prompt, Object data) {
        // Data that is not a Room throws ClassCastException here.
        onRoomFetchedItem(status, prompt, (Room)data);
    }

    public void onRoomFetchedItem(int status, String prompt, Room room) {}

    @Override
    public void onItemUpdate(int status, String prompt, Object data) {
        onRoomUpdatedItem(status, prompt, (Room)data);
    }

    public void onRoomUpdatedItem(int status, String prompt, Room room) {}

    @Override
    public void onItemSuccess(int status, String result, Object data) {
        onRoomDeletedItem(status, result, (Room)data);
    }

    public void onRoomDeletedItem(int status, String result, Room room) {}

    @Override
    public void onListRefreshed(int status, String result, ArrayList rooms) {
        activity.dismissLoading();
        Log.record(activity.getApplicationContext(), "com.sydario.view.app.RoomActivity", "房间界面", "更新房间信息", "状态："+status+";信息："+result);
        // Other statuses are only logged: there is no toast and roomsReady does not change.
        if (status==1 || status==0) {
            activity.roomsReady = true;
            activity.rooms = rooms;
            if (activity.rooms!=null) {
                // The add-room item is kept last; RoomSaveCallback inserts new rooms just before
                // the last element and relies on this.
                activity.rooms.add(activity.addRoomItem);
            }
            activity.onExit();
        }
    }

    @Override
    public void onListLoaded(int status, String result, ArrayList rooms) {
        activity.dismissLoading();
        Log.record(activity.getApplicationContext(), "com.sydario.view.app.RoomActivity", "房间界面", "获取房间结果", "状态："+status+";信息："+result);
        if (status == 1 || status==0) {
            activity.checkActive();
            activity.roomsReady = true;
            activity.rooms = rooms;
            if (activity.rooms!=null) {
                activity.rooms.add(activity.addRoomItem);
            }
            activity.onExit();
            activity.checkActive();
        } else {
            activity.roomsReady = false;
            // Below 100 a generic data error with the code is shown, for example "Error:42," plus
            // that text. From 100 to 199 the server result is shown, or the network text if it is
            // empty. At 200 and above the result is shown as it is.
            if (status<100) {
                activity.showToast("Error:"+status+","+activity.getString(R.string.get_data_err));
            } else if (status<200) {
                if (TextUtils.isEmpty(result)) {
                    result = "Error:"+status+","+activity.getString(R.string.network_not_so_good);
                }
                activity.showToast(result);
            } else
                activity.showToast(result);
        }
    }

    @Override
    public void onItemFailure(int status, String result, Object data) {}

    @Override
    public void onItemRefreshed(int status, String result, Object data) {}

    @Override
    public void onMessage(String action) {}
}
