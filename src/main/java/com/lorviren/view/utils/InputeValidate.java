package com.lorviren.view.utils;

import java.util.regex.Pattern;

/**
 * Input checks for the forms (user names, passwords, serial segments, phone numbers, addresses).
 */
public class InputeValidate {
	private static final Pattern WORD = Pattern.compile("[A-Za-z0-9_]+");
	private static final Pattern DIGITS = Pattern.compile("[0-9]+");
	private static final Pattern INTEGER = Pattern.compile("[-+]?[0-9]+");
	private static final Pattern PHONE = Pattern.compile("1[0-9]{10}");
	private static final Pattern URL = Pattern.compile("(?i)(https?|ftp)://[^\\s/$.?#][^\\s]*");
	private static final Pattern IPV4 = Pattern.compile(
			"((25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])");

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** True when the text is empty or holds a character other than letters, digits and '_'. */
	public static boolean isInvalid(String text) {
		return text == null || !WORD.matcher(text).matches();
	}

	/** True when a non-empty text holds a character other than letters, digits and '_'. */
	public static boolean hasInvalidChars(String text) {
		return text != null && text.length() > 0 && !WORD.matcher(text).matches();
	}

	public static boolean hasIllegalChars(String text) {
		return hasInvalidChars(text);
	}

	/** True for a non-empty text of letters and digits. */
	public static boolean isAllowedChars(String text) {
		return text != null && Pattern.matches("[A-Za-z0-9]+", text);
	}

	/** True for a non-empty text of decimal digits. */
	public static boolean isNumber(String text) {
		return text != null && DIGITS.matcher(text).matches();
	}

	public static boolean isNumeric(String text) {
		return isNumber(text);
	}

	/** True for an optionally signed whole number. */
	public static boolean isInteger(String text) {
		return text != null && INTEGER.matcher(text).matches();
	}

	/** True for an 11-digit mobile number starting with 1. */
	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE.matcher(text.trim()).matches();
	}

	public static boolean isUrl(String text) {
		return text != null && URL.matcher(text.trim()).matches();
	}

	/** True for a dotted IPv4 address. */
	public static boolean isIpAddress(String text) {
		return text != null && IPV4.matcher(text.trim()).matches();
	}

	public static boolean isIp(String text) {
		return isIpAddress(text);
	}

	/** True for a non-empty text of printable ASCII without spaces. */
	public static boolean isValidInput(String text) {
		return text != null && Pattern.matches("[\\x21-\\x7e]+", text);
	}

	/** True when the text holds no control characters. */
	public static boolean isValidText(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (Character.isISOControl(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** True when the text takes more than maxBytes bytes in UTF-8. */
	public static boolean isOverLength(String text, int maxBytes) {
		if (text == null) {
			return false;
		}
		try {
			return text.getBytes("UTF-8").length > maxBytes;
		} catch (java.io.UnsupportedEncodingException e) {
			return text.length() > maxBytes;
		}
	}
}
