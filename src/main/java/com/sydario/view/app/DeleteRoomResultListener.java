/*
 * Folds the network status and the reply's own status into one code, changes the loader and room
 * list only on 1, logs the outcome, then hands the code and prompt to the activity's handler.
 */
package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.Room;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;

/**
 * Reply to RoomActivity's delete: the room leaves the list and the stored rooms; status -2 means
 * the room still holds devices. Reports codeD.
 */
class DeleteRoomResultListener implements NetClient.NetResponseCallback {
	final RoomActivity activity;
	final Room room;

	DeleteRoomResultListener(RoomActivity activity, Room room) {
		this.activity = activity;
		this.room = room;
	}

	@Override
	public void onResponse(int status, String body) {
		// Only a network status of 1 has a body worth parsing; any other network status passes
		// through unchanged.
		if (status == 1) {
			status = JSON.getInt(JSON.parse(body), "status");
		}
		String prompt = activity.getString(R.string.delete_faild);
		// A success with no loader keeps status 1 but still reports the failure prompt.
		if (status == 1 && activity.loader != null) {
			activity.loader.delete(room);
			activity.rooms.remove(room);
			prompt = activity.getString(R.string.delete_success);
		} else if (status == -2) {
			prompt = "删除失败，因为房间中还有其他设备（如电器、开关等），请先删除房间中的设备";
		}
		Log.record(activity.getApplicationContext(), RoomActivity.class.getName(), "房间界面", "删除房间结果",
				"状态：" + status + ";信息：" + prompt);
		if (activity.handler != null) {
			activity.handler.sendMessage(activity.handler.obtainMessage(activity.codeD, status, 0, prompt));
		}
	}
}
