/*
 * When replyOk accepts the reply, given its failure text, the new name is set on the position at
 * index locally and the screen is refreshed through onExit. Otherwise nothing changes here.
 */
package com.sydario.view.app;

import com.lorviren.view.control.net.NetClient;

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
		if (activity.replyOk(status, body, "修改名称失败")) {
			activity.positions.get(index).setName(name);
			activity.onExit();
		}
	}
}
