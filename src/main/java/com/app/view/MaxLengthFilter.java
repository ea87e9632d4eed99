/*
 * Caps the field at 32 characters by rejecting whole inserts that would overflow, and clears the
 * password view and the stored password on every accepted edit, including deletions.
 */
package com.app.view;

import android.text.InputFilter;
import android.text.Spanned;

/**limit the input length and clear the stored password on change*/
class MaxLengthFilter implements InputFilter{
	final AppLoginActivity	activity;

	MaxLengthFilter(AppLoginActivity _loginActivity){
		activity = _loginActivity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		String text = source.toString();
		String current = dest.toString();
		// Example: 30 characters with 2 selected leave kept at 28, so a 5-character paste gives 33
		// and is dropped.
		int kept = current.length() - (dend - dstart);
		if(kept >= 32){
			text = "";
		}else{
			if(text.length() + kept > 32){
				text = "";
			}else{
				activity.passwordView.setText("");
				activity.userInfo.setPassword("");
			}
		}
		return text;
	}
}
