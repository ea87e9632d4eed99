package com.lorviren.view.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts.
 */
public class DateUtil {

	/** The current time as the given SimpleDateFormat pattern. */
	public static String format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	/** The current time of day, "HH:mm". */
	public static String getTime() {
		return format("HH:mm");
	}

	/** The current date and time, "yyyy-MM-dd HH:mm:ss". */
	public static String getDateTime() {
		return format("yyyy-MM-dd HH:mm:ss");
	}

	/** The number with a leading zero below 10, e.g. 7 gives "07". */
	public static String formatTwoDigits(int value) {
		return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
	}

	/** Today as "yyyy-MM-dd". */
	public static String getToday() {
		return format("yyyy-MM-dd");
	}

	/** A length of time as "HH:mm:ss", e.g. 61000 ms gives "00:01:01". */
	public static String formatTime(long ms) {
		long seconds = ms / 1000;
		return formatTwoDigits((int) (seconds / 3600)) + ":" + formatTwoDigits((int) (seconds / 60 % 60)) + ":"
				+ formatTwoDigits((int) (seconds % 60));
	}

	/** A length of time for the log: "HH:mm:ss.SSS". */
	public static String formatLogTime(long ms) {
		return formatTime(ms) + "." + String.format(Locale.US, "%03d", ms % 1000);
	}
}
