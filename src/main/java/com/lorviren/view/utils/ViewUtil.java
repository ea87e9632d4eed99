package com.lorviren.view.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measures.
 */
public class ViewUtil {

	/** Width of the screen in pixels. */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
