package com.lorviren.view.utils;

import java.util.Locale;

/**
 * Number parsing and formatting.
 */
public class NumberUtil {

	/** The decimal (or 0x hexadecimal) value of the text, -1 when it is not a number. */
	public static int parseInt(String text) {
		if (text == null) {
			return -1;
		}
		String t = text.trim();
		try {
			if (t.startsWith("0x") || t.startsWith("0X")) {
				return Integer.parseInt(t.substring(2), 16);
			}
			return Integer.parseInt(t, 10);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The value with one decimal, e.g. 1.5 or 12.0. */
	public static String formatNumber(double value) {
		return String.format(Locale.US, "%.1f", value);
	}
}
