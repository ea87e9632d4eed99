package com.lorviren.view.utils;

import android.content.Context;

/**
 * App-wide logging: debug lines and the user-operation record (class, page, action, detail)
 * that the screens write when they are entered, left or get a result.
 */
public class Log {
	public static final String TAG = "ZZGX";
	public static final String EVENT_TAG = "ZZGX-Event";

	public static void d(String msg) {
		android.util.Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		d(msg);
	}

	public static void print(String msg) {
		d(msg);
	}

	public static void info(String msg) {
		android.util.Log.i(TAG, String.valueOf(msg));
	}

	/**
	 * Records one user operation: the screen's class, the page title, the action and an optional
	 * detail (null when there is none).
	 */
	public static void record(Context context, String className, String page, String action, String detail) {
		StringBuilder sb = new StringBuilder();
		sb.append(page).append('|').append(action);
		if (detail != null) {
			sb.append('|').append(detail);
		}
		sb.append('|').append(className);
		android.util.Log.i(EVENT_TAG, sb.toString());
	}
}
