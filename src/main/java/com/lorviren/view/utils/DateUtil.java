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

	public static String getCurrentTime() {
		return getDateTime();
	}

	/** Today's date, "yyyy-MM-dd". */
	public static String getToday() {
		return format("yyyy-MM-dd");
	}

	/** A play length in milliseconds as "mm:ss", or "H:mm:ss" from one hour on. */
	public static String formatTime(long millis) {
		long seconds = Math.max(0, millis / 1000);
		long hours = seconds / 3600;
		long minutes = (seconds % 3600) / 60;
		long secs = seconds % 60;
		if (hours > 0) {
			return hours + ":" + twoDigits((int) minutes) + ":" + twoDigits((int) secs);
		}
		return twoDigits((int) minutes) + ":" + twoDigits((int) secs);
	}

	/** A length in milliseconds as "HH:mm:ss.SSS" for log lines. */
	public static String formatLogTime(long millis) {
		long ms = Math.max(0, millis);
		long seconds = ms / 1000;
		return twoDigits((int) (seconds / 3600)) + ":" + twoDigits((int) ((seconds % 3600) / 60)) + ":"
				+ twoDigits((int) (seconds % 60)) + "." + String.format(Locale.US, "%03d", ms % 1000);
	}

	/** The number with a leading zero below 10, e.g. 7 gives "07". */
	public static String twoDigits(int value) {
		return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
	}

	public static String formatTwoDigits(int value) {
		return twoDigits(value);
	}
}
