package com.sydario.view.app;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.JSON;

import org.json.JSONObject;

/** The server's answer to clearing the scenes of the position index (after the controller's). */
class DeletePosCallback implements NetClient.NetResponseCallback {
	final SceneSwitch activity;
	final int index;

	DeletePosCallback(SceneSwitch activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onResponse(int status, String body) {
		activity.busy = false;
		activity.dismissLoading();
		JSONObject json = status == 1 ? JSON.parse(body) : null;
		if (json == null || JSON.getInt(json, "status") != 1) {
			activity.showToast("删除失败");
			return;
		}
		SceneSwitch.Position pos = activity.positions.get(index);
		pos.setScenes(null);
		pos.setSummary(null);
		activity.onExit();
		activity.showToast("删除成功");
	}
}
