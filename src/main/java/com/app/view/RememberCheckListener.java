/*
 * Copies each change of the remember-password box into AppLoginActivity.rememberMe.
 */
package com.app.view;

import android.widget.CompoundButton;

/**keeps the remember password choice*/
class RememberCheckListener implements CompoundButton.OnCheckedChangeListener{
	final AppLoginActivity	activity;
	RememberCheckListener(AppLoginActivity	_loginActivity){
		activity = _loginActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.rememberMe = isChecked;
	}
}
