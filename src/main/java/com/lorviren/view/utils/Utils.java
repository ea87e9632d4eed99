package com.lorviren.view.utils;

import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;

/**
 * Static helpers shared by the screens: opening screens with the app's slide transitions, the soft
 * keyboard, null-safe sizes, file paths, password digests and version info.
 */
public class Utils {
	/** Transition for a screen opened forward: the new one slides in from the right. */
	public static final int ANIM_FORWARD = 1;
	/** Transition for going back: the new one slides in from the left. */
	public static final int ANIM_BACK = 2;

	private static Toast toast;

	/**
	 * Opens the screen of the given class with the transition animType (1 forward, 2 back, any
	 * other value none). The caller decides whether to finish itself.
	 */
	public static void openActivity(Activity activity, Class<?> cls, int animType) {
		startIntent(activity, new Intent(activity, cls), animType);
	}

	/** Starts the intent with the transition animType; the common helper of all open forms. */
	public static void startIntent(Activity activity, Intent intent, int animType) {
		activity.startActivity(intent);
		overrideTransition(activity, animType);
	}

	/** Starts the intent for a result (requestCode), sliding forward. */
	public static void openActivityForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
		overrideTransition(activity, ANIM_FORWARD);
	}

	static void overrideTransition(Activity activity, int animType) {
		if (animType == ANIM_FORWARD) {
			activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		} else if (animType == ANIM_BACK) {
			activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		}
	}

	/** The device types a picker of the given type lists: a switch 1-4, an outlet 65-72, a curtain 33-35, else the type. */
	public static String getDeviceTypes(int type) {
		if (type >= 1 && type <= 4) {
			return "1,2,3,4";
		} else if (type >= 65 && type <= 72) {
			return "65,66,67,68,69,70,71,72";
		} else if (type >= 33 && type <= 35) {
			return "35,33,34";
		}
		return String.valueOf(type);
	}

	/** The prefix of a device serial of the given type: the type in two hex digits ("32" for 50). */
	public static String typePrefix(byte type) {
		return String.format("%02X", type & 0xff);
	}

	/**
	 * Resource id of the drawable with the given name, or defaultRes when there is none.
	 */
	public static int getDrawableId(String name, int defaultRes) {
		if (name == null || name.length() == 0) {
			return defaultRes;
		}
		try {
			Field field = R.drawable.class.getField(name);
			return field.getInt(null);
		} catch (Exception e) {
			return defaultRes;
		}
	}

	public static void hideSoftInput(Activity activity) {
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			focus = activity.getWindow().getDecorView();
		}
		hideSoftInput(activity, focus);
	}

	public static void hideSoftInput(Context context, View view) {
		if (context == null || view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showSoftInput(Activity activity, EditText editText) {
		if (activity == null || editText == null) {
			return;
		}
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** Size of a collection, 0 for null. */
	public static int getSize(Collection<?> list) {
		return list == null ? 0 : list.size();
	}

	public static int getSize(Map<?, ?> map) {
		return map == null ? 0 : map.size();
	}

	/**
	 * Sets the dialog's internal showing flag. With false, a button of an AlertDialog no longer
	 * closes it; with true, the next dismiss() closes it again.
	 */
	public static void setDialogShowing(Dialog dialog, boolean showing) {
		if (dialog == null) {
			return;
		}
		try {
			Field field = Dialog.class.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.setBoolean(dialog, showing);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Closes a dialog even when its showing flag was cleared to keep it open. */
	public static void closeDialog(Dialog dialog) {
		if (dialog == null) {
			return;
		}
		setDialogShowing(dialog, true);
		dialog.dismiss();
	}

	/**
	 * Path of relativePath under the app's storage directory (external files dir when mounted,
	 * else the internal files dir). The directory that will hold it is created.
	 */
	public static String getFilePath(Context context, String relativePath) {
		File base = null;
		try {
			base = context.getExternalFilesDir(null);
		} catch (Exception e) {
			base = null;
		}
		if (base == null) {
			base = context.getFilesDir();
		}
		File file = new File(base, relativePath);
		File dir = relativePath.endsWith("/") ? file : file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		String path = file.getAbsolutePath();
		if (relativePath.endsWith("/") && !path.endsWith("/")) {
			path += "/";
		}
		return path;
	}

	public static void showToast(Context context, String msg) {
		if (context == null) {
			return;
		}
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/** Drops what this class holds between screens (the last toast). */
	public static void cleanUp() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? -1 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The password as the server takes it: lower-case hex MD5 of the text (UTF-8), "" for null. */
	public static String encodePassword(String text) {
		if (text == null) {
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The phone's own Wi-Fi MAC address (what the router clones), "" when there is none. */
	public static String getDeviceString(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac.toUpperCase();
	}

	/** The kind of a file by its extension: 0 text, 1 image, 2 music, 3 video, -1 any other. */
	public static int getFileType(String name) {
		String ext = name == null ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		if (ext.equals("txt")) {
			return 0;
		}
		if (ext.matches("jpg|jpeg|png|gif|bmp|webp")) {
			return 1;
		}
		if (ext.matches("mp3|wav|aac|amr|ogg|flac|m4a")) {
			return 2;
		}
		if (ext.matches("mp4|3gp|avi|mkv|mov|rmvb|wmv|flv")) {
			return 3;
		}
		return -1;
	}

	/** Size in bytes of the storage that holds the path. */
	public static long getTotalSize(String path) {
		return new StatFs(path).getTotalBytes();
	}

	/** Free bytes of the phone's own storage. */
	public static long getPhoneAvailableSize() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	/** Free bytes of the SD card, 0 when there is none. */
	public static long getSdCardAvailableSize() {
		StorageInfo sd = StorageCardUtil.getStorageMap(ZZGXApplication.getAppContext())
				.get(StorageCardUtil.EXTERNAL_STORAGE_KEY);
		return sd == null ? 0 : new StatFs(sd.getPath()).getAvailableBytes();
	}

	/** A byte count for people: e.g. 1536 gives "1.50KB". */
	public static String formatSize(long size) {
		String[] units = { "B", "KB", "MB", "GB" };
		double value = size;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return unit == 0 ? size + "B" : String.format(java.util.Locale.US, "%.2f%s", value, units[unit]);
	}
}
