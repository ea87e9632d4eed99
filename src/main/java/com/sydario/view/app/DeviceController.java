package com.sydario.view.app;

import android.content.Context;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.User;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Calls of the cloud server for a ControllerListener: the users of a user's family
 * (pc_get_userlist {user_id}: {status:1, list:[{user_id, username, name, head_ico}]}) to
 * onRoomsFetched (onRoomsUpdated for a refresh); a user's new name (pc_set_user_name {user_id,
 * name}) to onRoomUpdated and a user taken off the family (pc_del_user {user_id, userid_target})
 * to onRoomDeleted, each with the user. Statuses as ListPresenter's; the server's own status for a
 * change.
 */
public class DeviceController<T> implements NetClient.NetResponseCallback {
	static final int LIST = 0;
	static final int RENAME = 1;
	static final int DELETE = 2;

	private ControllerListener<T> listener;
	private NetClient client;
	private boolean refresh;
	private int action;
	private User user;
	private String name;

	public DeviceController(Context context, ControllerListener<T> listener) {
		this.listener = listener;
	}

	public void loadUsers(int userId, boolean refresh) {
		this.refresh = refresh;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
		params.add(new BasicNameValuePair("user_id", userId + ""));
		request(LIST, "pc_get_userlist", params);
	}

	public void renameUser(User user, String name) {
		this.user = user;
		this.name = name;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(2);
		params.add(new BasicNameValuePair("user_id", user.getId() + ""));
		params.add(new BasicNameValuePair("name", name));
		request(RENAME, "pc_set_user_name", params);
	}

	public void deleteUser(User user) {
		this.user = user;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(2);
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		params.add(new BasicNameValuePair("userid_target", user.getId() + ""));
		request(DELETE, "pc_del_user", params);
	}

	void request(int action, String call, ArrayList<BasicNameValuePair> params) {
		release();
		this.action = action;
		client = new NetClient(null, AppConfig.baseUrl + "app-json/" + call, this, params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(int status, String body) {
		client = null;
		if (action != LIST) {
			JSONObject json = status == 1 ? JSON.parse(body) : null;
			int result = json == null ? ListPresenter.result(null, status) : JSON.getInt(json, "status");
			if (action == RENAME) {
				if (result == 1) {
					user.setName(name);
				}
				listener.onRoomUpdated(result, ListPresenter.message(status, body), user);
			} else {
				listener.onRoomDeleted(result, ListPresenter.message(status, body), user);
			}
			return;
		}
		JSONArray list = ListPresenter.list(status, body);
		int result = ListPresenter.result(list, status);
		ArrayList<T> users = list == null ? null : (ArrayList<T>) users(list);
		if (refresh) {
			listener.onRoomsUpdated(result, ListPresenter.message(status, body), users);
		} else {
			listener.onRoomsFetched(result, ListPresenter.message(status, body), users);
		}
	}

	/** The users of a list reply: [{user_id, username, name, head_ico}]. */
	static ArrayList<User> users(JSONArray list) {
		ArrayList<User> users = new ArrayList<User>(list.length());
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = JSON.getJSONObject(list, i);
			User user = new User(JSON.getString(item, "username"));
			user.setId(JSON.getInt(item, "user_id"));
			if (item.has("name")) {
				user.setName(JSON.getString(item, "name"));
			}
			user.setHeadUrl(JSON.getString(item, "head_ico"));
			users.add(user);
		}
		return users;
	}

	public void release() {
		if (client != null) {
			client.cancel();
			client = null;
		}
	}
}
