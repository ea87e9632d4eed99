package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.view.R;

/**
 * The phone page's handler: requestCodeId a countdown second (below 0 it ends); verifyCodeId the
 * code request's reply (1: the code may be submitted, else the countdown ends and the reason shows);
 * changePhoneId the change's reply (1: onChangeSuccess, else the reason shows).
 */
class TimerHandler extends Handler {
	final UserCenterPhoneNumber activity;

	TimerHandler(UserCenterPhoneNumber activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String reason = TextUtils.isEmpty((String) msg.obj) ? activity.getString(R.string.change_faild) : (String) msg.obj;
		if (msg.what == activity.requestCodeId) {
			if (activity.remainingSeconds < 0) {
				activity.resetTimer();
			} else {
				activity.timerText.setVisibility(View.VISIBLE);
				activity.timerText.setText(activity.remainingSeconds + activity.timerHint);
			}
		} else if (msg.what == activity.verifyCodeId) {
			activity.codeObtained = msg.arg1 == 1;
			if (!activity.codeObtained) {
				activity.resetTimer();
				activity.showDialog(reason);
			}
		} else if (msg.what == activity.changePhoneId) {
			activity.dismissLoading();
			activity.changingPhone = false;
			if (msg.arg1 == 1) {
				activity.onChangeSuccess();
			} else {
				activity.showDialog(reason);
			}
		}
	}
}
