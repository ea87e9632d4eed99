/*
 * Rebuilds the field's text as it would read after the edit. It keeps the edit only if that text
 * is empty or is 1 to 5 digits no greater than 65535.
 */
package com.lorviren.view.app.hic;

import android.text.InputFilter;
import android.text.Spanned;

/** The port field takes a number up to 65535. */
class PortInputFilter implements InputFilter {
	final HCAddDeviceActivity activity;

	PortInputFilter(HCAddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		// The regex caps the text at 5 digits before parseInt, so the parse can't overflow; for
		// example, "65536" is dropped and "00080" is kept. An empty result passes, so the field
		// can be cleared.
		if (result.length() > 0 && (!result.matches("\\d{1,5}") || Integer.parseInt(result) > 65535)) {
			return "";
		}
		return null;
	}
}
