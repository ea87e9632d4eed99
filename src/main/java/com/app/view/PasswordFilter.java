/*
 * Limits the password field to 16 characters. An insert is rejected when the remaining text
 * already has 16 characters or when InputeValidate flags it; otherwise the insert is cut from its
 * end until it fits.
 */
package com.app.view;

import android.text.InputFilter;
import android.text.Spanned;

import com.lorviren.view.utils.InputeValidate;

/**limit the length of input password*/
class PasswordFilter implements InputFilter{
	final BActivity	activity;

	PasswordFilter(BActivity	_activity){
		activity = _activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		String text = source.toString();
		String preText = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
		//current length large than max length
		if(preText.length()>=16)
			text = "";
		//reject invalid characters
		else if(InputeValidate.isInvalid(text))
			text = "";
		else{
			int length = preText.length() + text.length();
			// Example: 14 kept characters plus a 5-character paste drop its last 3, keeping 2.
			while(length>16){
				text = text.substring(0, text.length()-1);
				length = preText.length() + text.length();
			}
		}
		return text;
	}
}
