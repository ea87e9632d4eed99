package com.lorviren.view.utils;

import java.util.regex.Pattern;

/**
 * Input checks for the forms (user names, passwords, serial segments, phone numbers) and feed URLs.
 */
public class InputeValidate {
	private static final Pattern WORD = Pattern.compile("[A-Za-z0-9_]+");
	private static final Pattern DIGITS = Pattern.compile("[0-9]+");
	private static final Pattern PHONE = Pattern.compile("1[0-9]{10}");
	private static final Pattern URL = Pattern.compile("(?i)(https?|ftp)://[^\\s/$.?#][^\\s]*");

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

	/** True for a non-empty text of letters and digits. */
	public static boolean isAllowedChars(String text) {
		return text != null && Pattern.matches("[A-Za-z0-9]+", text);
	}

	/** True for a non-empty text of decimal digits. */
	public static boolean isNumber(String text) {
		return text != null && DIGITS.matcher(text).matches();
	}

	/** True for an 11-digit mobile number starting with 1. */
	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE.matcher(text.trim()).matches();
	}

	public static boolean isUrl(String text) {
		return text != null && URL.matcher(text.trim()).matches();
	}

	/** True when the text holds none of the characters the router refuses: '.', '\'' and ';'. */
	public static boolean isValidInput(String text) {
		return text != null && !Pattern.compile("[.';]").matcher(text).find();
	}

	/** True when the text already takes max bytes or more (default charset). */
	public static boolean isOverLength(String text, int max) {
		return text != null && text.getBytes().length >= max;
	}

	/** Four numbers 0 to 255 joined by dots, e.g. 192.168.1.64. */
	public static boolean isIpAddress(String text) {
		return text != null && text.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
	}
}
