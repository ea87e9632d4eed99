package com.sydario.view.app;

import android.content.Context;
import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.PowerItem;
import com.lorviren.view.model.table.Role;
import com.lorviren.view.utils.JSON;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the permission lists from the cloud server for a DataCallback: the family's roles, checked
 * where a user holds them (pc_get_user_rolelist), and a role's powers in a module
 * (pc_get_role_powerlist). A load goes to onListLoaded, a refresh to onListRefreshed. Replies are
 * {status:1, list:[...]}; statuses as DataCallback says.
 */
public class ListPresenter implements NetClient.NetResponseCallback {
	static final int BAD_REPLY = 2;
	static final int NO_CONNECTION = 100;

	private DataCallback callback;
	private NetClient client;
	private boolean refresh;
	private boolean powers;

	public ListPresenter(Context context, DataCallback callback) {
		this.callback = callback;
	}

	public void loadRoles(int userId, boolean refresh) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
		params.add(new BasicNameValuePair("user_id", userId + ""));
		request("pc_get_user_rolelist", params, refresh, false);
	}

	public void loadPowers(int roleId, int modelId, boolean refresh) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(2);
		params.add(new BasicNameValuePair("role_id", roleId + ""));
		params.add(new BasicNameValuePair("model_id", modelId + ""));
		request("pc_get_role_powerlist", params, refresh, true);
	}

	void request(String name, ArrayList<BasicNameValuePair> params, boolean refresh, boolean powers) {
		release();
		this.refresh = refresh;
		this.powers = powers;
		client = new NetClient(null, AppConfig.baseUrl + "app-json/" + name, this, params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(int status, String body) {
		client = null;
		if (callback == null) {
			return;
		}
		JSONArray list = list(status, body);
		ArrayList items = null;
		if (list != null) {
			items = new ArrayList(list.length());
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = JSON.getJSONObject(list, i);
				items.add(powers ? power(item) : role(item));
			}
		}
		if (refresh) {
			callback.onListRefreshed(result(list, status), message(status, body), items);
		} else {
			callback.onListLoaded(result(list, status), message(status, body), items);
		}
	}

	/** The list of a {status:1, list:[...]} reply, null for any other reply. */
	static JSONArray list(int status, String body) {
		JSONObject json = status == 1 ? JSON.parse(body) : null;
		return json == null || JSON.getInt(json, "status") != 1 ? null : JSON.getJSONArray(json, "list");
	}

	/** The list of a list reply to a screen: its loading ends; without a list it shows the failure. */
	static JSONArray list(BaseActivity owner, int status, String body) {
		owner.dismissLoading();
		JSONArray list = list(status, body);
		if (list == null) {
			owner.showStatusAction(status == -1 ? "网络不给力，请稍后再试" : "加载数据失败", 2);
		}
		return list;
	}

	/** The status a list reply gives the callback: 1 with a list, else as DataCallback says. */
	static int result(JSONArray list, int status) {
		return list != null ? 1 : status == -1 ? NO_CONNECTION : status == 1 ? BAD_REPLY : status;
	}

	/** The server's text of a failed reply, null when it answered or there was no connection. */
	static String message(int status, String body) {
		return status == 1 || status == -1 ? null : body;
	}

	/**
	 * Shows a failed load on the screen's status panel: a bad reply or the server's message with a
	 * retry, no connection with the network settings.
	 */
	static void showFailure(BaseActivity owner, int status, String msg) {
		if (status < 100) {
			owner.showStatusAction("Error:" + status + "," + owner.getString(R.string.get_data_err), 2);
		} else if (status < 200) {
			owner.showStatusAction(TextUtils.isEmpty(msg)
					? "Error:" + status + "," + owner.getString(R.string.network_not_so_good) : msg, 1);
		} else {
			owner.showStatusAction(msg, 2);
		}
	}

	static Role role(JSONObject item) {
		Role role = new Role(JSON.getInt(item, "role_id"), JSON.getString(item, "role_name"));
		role.setChecked(JSON.getInt(item, "checked") == 1);
		return role;
	}

	static PowerItem power(JSONObject item) {
		PowerItem power = new PowerItem(JSON.getInt(item, "power_id"), JSON.getString(item, "name"),
				JSON.getString(item, "time1"), JSON.getString(item, "time2"), JSON.getString(item, "week"),
				(byte) JSON.getInt(item, "invalid"));
		power.setChecked(JSON.getInt(item, "checked") == 1);
		return power;
	}

	public void release() {
		if (client != null) {
			client.cancel();
			client = null;
		}
	}
}
