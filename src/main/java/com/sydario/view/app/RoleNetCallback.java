package com.sydario.view.app;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.JSON;

import org.json.JSONObject;

/** Reply of a permission save (pc_set_user_rolelist, pc_set_role_powerlist...): status 1 is saved. */
class RoleNetCallback implements NetClient.NetResponseCallback {
	final BaseActivity owner;

	RoleNetCallback(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(int status, String body) {
		if (succeeded(owner, status, body, "保存失败，请稍后再试")) {
			owner.showToast("保存成功");
		}
	}

	/** Whether a change's reply is status 1; the screen's loading ends and a failure is told. */
	static boolean succeeded(BaseActivity owner, int status, String body, String failure) {
		owner.dismissLoading();
		JSONObject json = status == 1 ? JSON.parse(body) : null;
		if (json != null && JSON.getInt(json, "status") == 1) {
			return true;
		}
		owner.showToast(status == -1 ? "网络不给力，请稍后再试" : failure);
		return false;
	}
}
