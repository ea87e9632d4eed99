/*
 * Turns the reply to GangedHigh's save into a handler message. arg1 is 1 with the success text
 * only when both the network status and the JSON status are 1. Otherwise arg1 is 0 with the retry
 * text.
 */
package com.sydario.view.app;

import android.os.Message;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.JSON;

import org.json.JSONObject;

/** The answer to GangedHigh's appv2_ganged_updatetime ({status, msg}), handed to its handler. */
class SaveCallback2 implements NetClient.NetResponseCallback {
	final GangedHigh activity;

	SaveCallback2(GangedHigh activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int status, String body) {
		JSONObject json = status == 1 ? JSON.parse(body) : null;
		boolean saved = json != null && JSON.getInt(json, "status") == 1;
		// Without a handler the reply is dropped.
		if (activity.handler != null) {
			Message message = activity.handler.obtainMessage();
			message.arg1 = saved ? 1 : 0;
			message.obj = saved ? "保存成功" : "保存失败，请重试";
			activity.handler.sendMessage(message);
		}
	}
}
