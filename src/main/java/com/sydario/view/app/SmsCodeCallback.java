package com.sydario.view.app;

import com.lorviren.view.control.SMSReceiver;

/**
 * Puts the code of a received verification SMS into the code field.
 */
class SmsCodeCallback implements SMSReceiver.SmsListener {
	final UserCenterPhoneNumber activity;

	SmsCodeCallback(UserCenterPhoneNumber activity) {
		this.activity = activity;
	}

	@Override
	public void onSmsReceived(String sender, String content, String code, String time) {
		activity.codeEdit.setText(code);
	}
}
