package com.lorviren.view.app.hic;

import android.text.InputFilter;
import android.text.Spanned;

/** The channel count field takes at most two digits (the save allows up to 16). */
class ChannelNumFilter implements InputFilter {
	final HCAddDeviceActivity activity;

	ChannelNumFilter(HCAddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String typed = source.subSequence(start, end).toString();
		if (!typed.matches("\\d*") || dest.length() - (dend - dstart) + typed.length() > 2) {
			return "";
		}
		return null;
	}
}
