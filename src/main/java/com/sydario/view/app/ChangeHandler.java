package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.view.R;

/**
 * Result of an age (what 1) or family-name (what 4) update. arg1 1: the value sent is stored for
 * the user and the page returns to the user centre; otherwise the server's message is shown.
 */
class ChangeHandler extends Handler {
	final UserCenterChangeActivity activity;

	ChangeHandler(UserCenterChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoading();
		if (msg.arg1 == 1) {
			activity.userInfo.update(msg.what == 1 ? "age" : "family_name", activity.params.get(0).getValue());
			activity.onBackKey();
		} else {
			String text = (String) msg.obj;
			activity.showDialog(TextUtils.isEmpty(text) ? activity.getString(R.string.change_faild) : text);
		}
	}
}
