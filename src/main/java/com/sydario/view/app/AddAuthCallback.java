/*
 * Handles the server's reply to authorising another account from AthorizationActivity. It first
 * frees the owner's request slot and busy flag and hides the loading view. It then turns the
 * reply's status into either a new online row merged into the owner's list or a toast naming the
 * failure. item and items build online AuthorizatedItem rows from reply objects.
 */
package com.sydario.view.app;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of set_auth_to_other: status 1 with the account's user_id, username and head_ico; -1 no
 * such account, -2 the user's own account, -3 already authorised.
 */
class AddAuthCallback implements NetClient.NetResponseCallback {
	final AthorizationActivity owner;
	final AuthorizatedItem item;
	final String name;

	AddAuthCallback(AthorizationActivity owner, AuthorizatedItem item, String name) {
		this.owner = owner;
		this.item = item;
		this.name = name;
	}

	@Override
	public void onResponse(int status, String body) {
		// These are cleared before the reply is read, so every outcome, even an unreadable body,
		// lets the owner start another request.
		owner.addClient = null;
		owner.busy = false;
		owner.dismissLoading();
		// A transport status other than 1, or a null parse, leaves result 0, which falls through
		// to the generic failure toast.
		JSONObject json = status == 1 ? JSON.parse(body) : null;
		int result = json == null ? 0 : JSON.getInt(json, "status");
		if (result == 1) {
			owner.dismissAddPopup();
			ArrayList<AuthorizatedItem> added = new ArrayList<AuthorizatedItem>(1);
			added.add(item(json));
			owner.mergeItems(added, true);
			owner.onExit();
			owner.showToast("已授权给" + name);
		} else if (result == -1) {
			owner.showToast("账号" + name + "不存在");
		} else if (result == -2) {
			owner.showToast("不能授权给自己");
		} else if (result == -3) {
			owner.showToast("已授权给" + name);
		} else {
			owner.showToast("授权失败，请稍后再试");
		}
	}

	/** An account of the server's reply, as online. */
	static AuthorizatedItem item(JSONObject json) {
		AuthorizatedItem item = new AuthorizatedItem();
		item.setCode(JSON.getInt(json, "user_id"));
		item.setTitle(JSON.getString(json, "username"));
		item.setDetail(JSON.getString(json, "head_ico"));
		item.setOnline(true);
		return item;
	}

	/**
	 * Builds one online row per array element, in array order; an empty array gives an empty list.
	 */
	static ArrayList<AuthorizatedItem> items(JSONArray list) {
		ArrayList<AuthorizatedItem> items = new ArrayList<AuthorizatedItem>(list.length());
		for (int i = 0; i < list.length(); i++) {
			items.add(item(JSON.getJSONObject(list, i)));
		}
		return items;
	}
}
