/*
 * Handles the list of a scene-switch panel's positions. A failed reply shows a toast, and status
 * -1 means no network. A good reply is parsed for positions 1 through posCount. onExit runs in
 * both cases.
 */
package com.sydario.view.app;

import com.lorviren.view.control.net.NetClient;

import org.json.JSONObject;

/** The panel's positions (names and linked scenes) from get_sb_allpos_scene_bysn. */
class SceneListCallback implements NetClient.NetResponseCallback {
	final SceneSwitch activity;

	SceneListCallback(SceneSwitch activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int status, String body) {
		activity.dismissLoading();
		JSONObject json = ProfilesController.ok(status, body);
		if (json == null) {
			activity.showToast(status == -1 ? "当前网络不可用" : "加载数据失败");
		} else {
			for (int i = 1; i <= activity.posCount; i++) {
				activity.parsePosition(json, i);
			}
		}
		activity.onExit();
	}
}
