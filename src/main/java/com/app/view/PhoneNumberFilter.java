/*
 * Keeps the phone field to at most 11 digits. An edit is dropped whole when the untouched text
 * already has 11 characters, or when the text after the edit is not 0 to 11 digits.
 */
package com.app.view;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**limit the input phone number*/
public class PhoneNumberFilter implements InputFilter{
	final Activity	activity;

	public PhoneNumberFilter(Activity	_activity){
		activity = _activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		String inputText = source.toString();
		String preInput = dest.toString();
		//current length large than max length
		if(preInput.length() - (dend - dstart)>=11)
			inputText = "";
		else{
			// Example: inserting "a" into "123" gives "123a", which fails the pattern, so the
			// insert is dropped; a 12-digit paste into an empty field fails the same way.
			Pattern pattern = Pattern.compile("\\d{0,11}");
			String newStr = preInput.substring(0, dstart) + inputText
					+ preInput.substring(dend);
			Matcher matcher = pattern.matcher(newStr);
			if (!matcher.matches())
				inputText = "";
		}
		return inputText;
	}
}
