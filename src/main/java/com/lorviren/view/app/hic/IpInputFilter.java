/*
 * Input filter that drops an edit when the inserted text holds anything but digits and dots, or
 * when the field would grow past 15 characters.
 */
package com.lorviren.view.app.hic;

import android.text.InputFilter;
import android.text.Spanned;

/** The IP field takes digits and dots, at most 15 characters. */
class IpInputFilter implements InputFilter {
	final HCAddDeviceActivity activity;

	IpInputFilter(HCAddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String typed = source.subSequence(start, end).toString();
		// The new length is the current length, minus the replaced span, plus the insert; for
		// example, 14 characters with 1 replaced by 2 gives 15, which is kept. Returning "" drops
		// the insert; null keeps it as typed.
		if (!typed.matches("[0-9.]*") || dest.length() - (dend - dstart) + typed.length() > 15) {
			return "";
		}
		return null;
	}
}
