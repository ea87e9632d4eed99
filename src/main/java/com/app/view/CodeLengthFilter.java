/*
 * Input filter that rejects an edit when the trimmed insert plus the trimmed text around the edit
 * would be longer than six characters.
 */
package com.app.view;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;

/**limit the length of verification code*/
public class CodeLengthFilter implements InputFilter{
	final Activity	activity;

	public CodeLengthFilter(Activity	_activity){
		activity = _activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		String text = source.toString().trim();
		//verification code length exceed 6
    	String preCode = (dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length())).trim();
    	// Example: the field holds 12345 and 67 is typed, giving length 7, so the whole insert is
    	// dropped rather than cut.
    	if((text+preCode).length()>6)
    		text = "";

		return text;
	}
}
