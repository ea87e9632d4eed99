package com.sydario.view.app;

import com.lorviren.view.control.net.NetClient;

import org.json.JSONArray;

/**
 * Reply of get_meauth_list: {status:1, list:[{user_id, username, head_ico}]}, the accounts the user
 * has authorised. They are merged into the list as online.
 */
class GetListCallback implements NetClient.NetResponseCallback {
	final AthorizationActivity owner;

	GetListCallback(AthorizationActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(int status, String body) {
		owner.getListClient = null;
		JSONArray list = ListPresenter.list(owner, status, body);
		if (list == null) {
			return;
		}
		owner.connected = true;
		owner.mergeItems(AddAuthCallback.items(list), true);
		owner.onExit();
	}
}
