package com.sydario.view.app;

import com.lorviren.view.control.net.NetClient;

import org.json.JSONArray;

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
		JSONArray list = ListPresenter.list(owner, status, body);
		if (list == null) {
			return;
		}
		owner.connected = true;
		owner.users = DeviceController.readUsers(list);
		owner.onExit();
	}
}
