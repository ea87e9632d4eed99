package com.sydario.view.app;

import android.text.Editable;

/**
 * Keeps the counter beside the signature at the characters left (maxLength minus the length).
 */
class SignatureLengthWatcher extends TextChangeWatcher {
	final UserCenterSignatureActivity activity;

	SignatureLengthWatcher(UserCenterSignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.currentLength = s.length();
		activity.countText.setText(activity.maxLength - activity.currentLength + "");
	}
}
