package com.sydario.view.app;

import android.os.Handler;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.JSON;

import org.json.JSONObject;

/**
 * A cloud reply handed on to a page's handler: what names the request, arg1 is the server's
 * "status" (0 when no readable reply came) and obj its "msg" ("" when it gives none). The user
 * centre's pages take their replies this way.
 */
class StatusReplyCallback implements NetClient.NetResponseCallback {
	final Handler handler;
	final int what;

	StatusReplyCallback(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void onResponse(int status, String body) {
		JSONObject reply = status == 1 ? JSON.parse(body) : null;
		handler.obtainMessage(what, JSON.getInt(reply, "status"), 0, JSON.getString(reply, "msg")).sendToTarget();
	}
}
