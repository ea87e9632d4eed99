package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

import com.app.view.R;

/**
 * Result of the signature update: saved (arg1 1), the signature is stored for the user and the
 * page returns to the user centre; otherwise the page stays with a failure message.
 */
class SignatureHandler extends Handler {
	final UserCenterSignatureActivity activity;

	SignatureHandler(UserCenterSignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoading();
		if (msg.arg1 == 1) {
			activity.userInfo.update("note", activity.signatureEdit.getText().toString());
			activity.onBackKey();
		} else {
			activity.showDialog(activity.getString(R.string.change_faild));
		}
	}
}
