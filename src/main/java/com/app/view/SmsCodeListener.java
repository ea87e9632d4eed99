package com.app.view;

import com.lorviren.view.control.SMSReceiver;

/**receive verification code from message*/
class SmsCodeListener implements SMSReceiver.SmsListener {
	final AppRegisterActivity	activity;
	SmsCodeListener(AppRegisterActivity	_activity){
		activity = _activity;
	}

	@Override
	public void onSmsReceived(String msgSender, String msgContent,
			String type, String msgPassword) {
		// Puts the verification code of the received SMS into the code field.
		activity.codeEdit.setText(type);
	}
}
