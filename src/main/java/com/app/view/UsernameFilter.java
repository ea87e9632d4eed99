/*
 * Limits the user name to 32 characters. An insert is rejected when the remaining text already has
 * 32 characters or when InputeValidate flags it; otherwise the insert is cut from its end until it
 * fits.
 */
package com.app.view;

import android.text.InputFilter;
import android.text.Spanned;

import com.lorviren.view.utils.InputeValidate;

/**limit the length of input user name*/
class UsernameFilter implements InputFilter{
	final AppRegisterActivity	activity;

	UsernameFilter(AppRegisterActivity	_activity){
		activity = _activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		String name = source.toString();
		String preName = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
		//current length large than max length
		if(preName.length()>=32)
			name = "";
		//reject invalid characters
		else if(InputeValidate.isInvalid(name))
			name = "";
		else{
			int length = preName.length() + name.length();
			// Example: 30 kept characters plus a 4-character paste drop its last 2, keeping 2.
			while(length>32){
				name = name.substring(0, name.length()-1);
				length = preName.length() + name.length();
			}
		}
		return name;
	}
}
