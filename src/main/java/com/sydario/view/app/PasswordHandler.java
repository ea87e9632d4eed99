package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

import com.app.view.R;

/**
 * Result of the password change. Status 1 stores the new password as the user's (the controller
 * login and the next start use it) and says so; any other shows the server's message.
 */
class PasswordHandler extends Handler {
	final UserCenterChangePassword activity;

	PasswordHandler(UserCenterChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 != 1) {
			activity.showDialog(msg.obj.toString().length() > 0 ? msg.obj.toString() : activity.getString(R.string.change_faild));
			return;
		}
		activity.userInfo.update("user_pwd", activity.newPwdEdit.getText().toString().trim());
		activity.oldPwdEdit.setText("");
		activity.newPwdEdit.setText("");
		activity.verifyPwdEdit.setText("");
		activity.showDialog(activity.getString(R.string.change_success));
	}
}
