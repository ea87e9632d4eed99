package com.sydario.view.app;

import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.User;
import com.lorviren.view.utils.JSON;

import org.json.JSONObject;

/**
 * Reply of a member's delete: the member's row closes; deleted (status 1), the member leaves the
 * list, otherwise the server's reason shows. Another delete may be asked for then.
 */
class DeleteMemberCallback implements NetClient.NetResponseCallback {
	final UserCenterFamilyMember activity;
	final String name;

	DeleteMemberCallback(UserCenterFamilyMember activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	@Override
	public void onResponse(int status, String body) {
		activity.requesting = false;
		JSONObject reply = status == 1 ? JSON.parse(body) : null;
		User member = null;
		for (User user : activity.users) {
			if (name.equals(user.getUserName())) {
				member = user;
			}
		}
		if (member != null && member.getSlideView() != null) {
			member.getSlideView().shrink();
		}
		if (JSON.getInt(reply, "status") == 1) {
			activity.users.remove(member);
			activity.onExit();
		} else {
			String msg = JSON.getString(reply, "msg");
			activity.showToast(TextUtils.isEmpty(msg) ? activity.getString(R.string.delete_faild) : msg);
		}
	}
}
