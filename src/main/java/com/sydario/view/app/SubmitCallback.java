/*
 * Turns the add_sceneboard reply into message 1 for SceneSwitchLink's handler, clearing the saving
 * flag first so another save can start even when no message is sent.
 */
package com.sydario.view.app;

import android.os.Message;

import com.lorviren.view.control.net.NetClient;

import org.json.JSONObject;

/** The server's answer to add_sceneboard: LinkHandler message 1, arg1 1 when saved. */
class SubmitCallback implements NetClient.NetResponseCallback {
	final SceneSwitchLink activity;

	SubmitCallback(SceneSwitchLink activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int status, String body) {
		activity.saving = false;
		if (activity.handler == null) {
			return;
		}
		JSONObject json = ProfilesController.ok(status, body);
		Message msg = activity.handler.obtainMessage(1);
		msg.arg1 = json != null ? 1 : 0;
		// A status of -1 gets the no-network text; other failures leave obj null.
		if (msg.arg1 != 1 && status == -1) {
			msg.obj = "当前网络不可用，请稍候再试";
		}
		activity.handler.sendMessage(msg);
	}
}
