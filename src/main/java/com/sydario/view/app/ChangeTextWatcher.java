package com.sydario.view.app;

import android.text.Editable;
import android.view.View;

/**
 * Shows the clear icon beside the input only while it holds text.
 */
class ChangeTextWatcher extends TextChangeWatcher {
	final UserCenterChangeActivity activity;

	ChangeTextWatcher(UserCenterChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.icon.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
