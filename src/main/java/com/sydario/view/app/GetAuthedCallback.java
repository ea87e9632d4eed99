package com.sydario.view.app;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.User;
import com.lorviren.view.utils.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of get_authme_list: {status:1, list:[{user_id, username, head_ico}]}, the accounts that
 * have authorised the user.
 */
class GetAuthedCallback implements NetClient.NetResponseCallback {
	final AuthoredActivity owner;

	GetAuthedCallback(AuthoredActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(int status, String body) {
		owner.getListClient = null;
		owner.dismissLoading();
		JSONObject json = status == 1 ? JSON.parse(body) : null;
		JSONArray list = json == null ? null : JSON.getJSONArray(json, "list");
		if (list == null || JSON.getInt(json, "status") != 1) {
			owner.showStatusAction(status == -1 ? "网络不给力，请稍后再试" : "加载数据失败", 2);
			return;
		}
		owner.connected = true;
		ArrayList<User> users = new ArrayList<User>(list.length());
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = JSON.getJSONObject(list, i);
			User user = new User(JSON.getString(item, "username"));
			user.setId(JSON.getInt(item, "user_id"));
			user.setHeadUrl(JSON.getString(item, "head_ico"));
			users.add(user);
		}
		owner.users = users;
		owner.onExit();
	}
}
