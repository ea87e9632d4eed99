/*
 * Turns the cloud reply with the family's scenes for a scene-switch position into one message 256
 * for SceneSwitchLink's handler.
 */
package com.sydario.view.app;

import android.os.Message;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.Profiles;
import com.lorviren.view.utils.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The family's scenes for a scene-switch position (get_family_sb_scene_bysnpos), those linked to it
 * ticked: LinkHandler message 256, arg1 1 with the list, -100 when there are none, else the error.
 */
class LoadCallback implements NetClient.NetResponseCallback {
	final SceneSwitchLink activity;

	LoadCallback(SceneSwitchLink activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int status, String body) {
		// Once the screen's handler is gone, no message is built.
		if (activity.handler == null) {
			return;
		}
		Message msg = activity.handler.obtainMessage(256);
		JSONObject json = ProfilesController.ok(status, body);
		JSONArray list = json == null ? null : JSON.getJSONArray(json, "list");
		// A reply without a list is a failure: arg1 is 0, and obj carries the no-network text only
		// for status -1, otherwise null.
		if (list == null) {
			msg.arg1 = 0;
			msg.obj = status == -1 ? "当前网络不可用" : null;
		} else if (list.length() == 0) {
			// An empty list is told apart from a failure by arg1 -100.
			msg.arg1 = -100;
		} else {
			ArrayList<Profiles> profiles = new ArrayList<Profiles>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = JSON.getJSONObject(list, i);
				Profiles p = ProfilesController.parseProfile(item);
				// Each scene also keeps its sb_id and whether it is linked (checked 1), which the
				// list shows as ticks.
				p.setSbId(JSON.getInt(item, "sb_id"));
				p.setChecked(JSON.getInt(item, "checked") == 1);
				profiles.add(p);
			}
			msg.arg1 = 1;
			msg.obj = profiles;
		}
		activity.handler.sendMessage(msg);
	}
}
