package com.sydario.view.app;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.JSON;

import org.json.JSONObject;

/**
 * The reply to app_feedback. The feedback screen's handler gets what 1 when the server took the
 * text, else what 0 with the text to show.
 */
class FeedbackNetCallback implements NetClient.NetResponseCallback {
	final Feedback activity;

	FeedbackNetCallback(Feedback activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int status, String body) {
		String msg = activity.getString(R.string.network_not_available);
		int what = 0;
		if (status == 1) {
			JSONObject json = JSON.parse(body);
			what = JSON.getInt(json, "status") == 1 ? 1 : 0;
			msg = json == null ? activity.getString(R.string.network_server_err) : "反馈失败，请稍后再试";
		}
		if (activity.handler != null) {
			activity.handler.obtainMessage(what, msg).sendToTarget();
		}
	}
}
