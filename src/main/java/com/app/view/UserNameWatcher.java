package com.app.view;

import android.text.Editable;
import android.text.TextWatcher;

/**looks up the saved user names that start with the typed text*/
class UserNameWatcher implements TextWatcher{
	final AppLoginActivity	activity;
	UserNameWatcher(AppLoginActivity	_loginActivity){
		activity = _loginActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(activity.userListAdapter != null){
			activity.userListAdapter.getFilter().filter(s);
		}
	}
}
