package com.sydario.view.app;

import android.os.Message;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.JSON;

import org.json.JSONObject;

/**
 * The reply to app_uc_unfamily: status 1 means the user has left the family. It goes to the
 * settings screen's handler with arg1 1 on success, else the text to show.
 */
class FamilyListCallback implements NetClient.NetResponseCallback {
	final AppSetting activity;

	FamilyListCallback(AppSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int status, String body) {
		int result = -1;
		String msg = activity.getString(R.string.network_not_available);
		if (status == 1) {
			JSONObject json = JSON.parse(body);
			result = json == null ? -1 : JSON.optInt(json, "status", -1);
			msg = activity.getString(json == null ? R.string.network_server_err : R.string.exit_failed);
		}
		if (activity.handler != null) {
			Message m = activity.handler.obtainMessage(SettingsHandler.MSG_EXIT_FAMILY, result, 0, msg);
			activity.handler.sendMessage(m);
		}
	}
}
