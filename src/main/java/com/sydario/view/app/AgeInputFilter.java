package com.sydario.view.app;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An age has at most 3 digits: an insert that would make it longer is dropped whole.
 */
class AgeInputFilter implements InputFilter {
	final UserCenterChangeActivity activity;

	AgeInputFilter(UserCenterChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		return dest.length() - (dend - dstart) + (end - start) > 3 ? "" : null;
	}
}
