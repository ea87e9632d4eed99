package com.sydario.view.app;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.JSON;

import org.json.JSONObject;

/** The server's answer to renaming the position index to name. */
class RenameCallback implements NetClient.NetResponseCallback {
	final SceneSwitch activity;
	final int index;
	final String name;

	RenameCallback(SceneSwitch activity, int index, String name) {
		this.activity = activity;
		this.index = index;
		this.name = name;
	}

	@Override
	public void onResponse(int status, String body) {
		activity.busy = false;
		activity.dismissLoading();
		JSONObject json = status == 1 ? JSON.parse(body) : null;
		if (json == null || JSON.getInt(json, "status") != 1) {
			activity.showToast("修改名称失败");
			return;
		}
		activity.positions.get(index).setName(name);
		activity.onExit();
	}
}
