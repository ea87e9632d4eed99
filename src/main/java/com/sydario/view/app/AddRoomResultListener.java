/*
 * Processes the server's reply to RoomActivity's add or rename, chosen by the activity's mode when
 * the reply arrives. On success it updates the stored rooms through the activity's loader and, for
 * an add, the in-memory list too. It then logs the outcome and posts a message whose what is codeE
 * for add or codeA for rename, with arg1 the status and obj the prompt text.
 */
package com.sydario.view.app;

import android.os.Message;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.Room;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply to RoomActivity's add (mode 0: the room the server made is appended) or rename (the
 * room takes the name and icon sent); the stored rooms follow. Reports codeE or codeA.
 */
class AddRoomResultListener implements NetClient.NetResponseCallback {
	final RoomActivity activity;
	final int position;
	final Room room;
	final String name, icon;

	AddRoomResultListener(RoomActivity activity, int position, Room room, String name, String icon) {
		this.activity = activity;
		this.position = position;
		this.room = room;
		this.name = name;
		this.icon = icon;
	}

	@Override
	public void onResponse(int status, String body) {
		// mode is read at reply time, so a mode change while the request is in flight changes how
		// this reply is handled.
		boolean adding = activity.mode == 0;
		JSONObject json = JSON.parse(body);
		if (status == 1) {
			status = json == null ? 0 : JSON.getInt(json, "status");
		}
		String prompt = activity.getString(adding ? R.string.add_faild : R.string.change_faild);
		// With no loader nothing is stored and the prompt stays the failure text, even when the
		// server reported status 1.
		if (status == 1 && activity.loader != null) {
			if (adding) {
				Room added = new Room();
				added.setId(JSON.getInt(json, "id"));
				added.setName(JSON.getString(json, "room_name"));
				added.setIcon(JSON.getString(json, "icon"));
				added.setFamilyId(UserInfo.familyId);
				activity.loader.addRoom(added);
				if (activity.rooms == null) {
					activity.rooms = new ArrayList<Room>();
				}
				activity.rooms.add(added);
			} else {
				room.setName(name);
				room.setIcon(icon);
				activity.loader.updateRoom(room);
			}
			prompt = activity.getString(adding ? R.string.add_success : R.string.change_success);
		}
		Log.record(activity.getApplicationContext(), RoomActivity.class.getName(), "房间界面",
				adding ? "添加房间结果" : "修改房间名称结果", "状态：" + status + ";信息：" + prompt);
		// With no handler the result is only logged.
		if (activity.handler != null) {
			Message msg = activity.handler.obtainMessage(adding ? activity.codeE : activity.codeA, status, 0, prompt);
			activity.handler.sendMessage(msg);
		}
	}
}
