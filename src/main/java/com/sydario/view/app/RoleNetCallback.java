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
		JSONObject json = status == 1 ? JSON.parse(body) : null;
		if (json != null && JSON.getInt(json, "status") == 1) {
			owner.showToast("保存成功");
		} else {
			owner.showToast(status == -1 ? "网络不给力，请稍后再试" : "保存失败，请稍后再试");
		}
	}
}
