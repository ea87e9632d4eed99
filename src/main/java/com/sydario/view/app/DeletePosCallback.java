package com.sydario.view.app;

import com.lorviren.view.control.net.NetClient;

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
		if (activity.replyOk(status, body, "删除失败")) {
			SceneSwitch.Position pos = activity.positions.get(index);
			pos.setScenes(null);
			pos.setSummary(null);
			activity.onExit();
			activity.showToast("删除成功");
		}
	}
}
