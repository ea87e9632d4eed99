package com.lorviren.view.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.app.view.R;

/** Pictures of the things the screens show, and screen measures. */
public class ViewUtil {

	/** Width of the screen in pixels. */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/** The number of keys of a scene-switch panel: types 23-25 (battery) and 26-28 (wired) have 1-3. */
	public static int getPositionCount(int deviceType) {
		return deviceType >= 26 ? deviceType - 25 : deviceType - 22;
	}

	/** The icon of an appliance type (1 air conditioner ... 7 projector, 15 sweeper, 16 custom). */
	public static int getIconResId(int typeId) {
		switch (typeId) {
		case 1:
			return R.drawable.ic_device_aircondition;
		case 2:
			return R.drawable.ic_device_tv;
		case 3:
			return R.drawable.ic_device_stb;
		case 4:
			return R.drawable.ic_device_dvd;
		case 5:
			return R.drawable.ic_device_sound;
		case 6:
			return R.drawable.ic_device_fan;
		case 7:
			return R.drawable.ic_device_projector;
		case 15:
			return R.drawable.ic_device_sweeper;
		default:
			return R.drawable.ic_main_appliance;
		}
	}
}
