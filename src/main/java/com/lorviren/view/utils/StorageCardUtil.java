package com.lorviren.view.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

/**
 * The phone's storages: the built-in shared storage ("手机内存") and a removable SD card when one
 * is mounted.
 */
public class StorageCardUtil {
	public static final String INTERNAL_STORAGE_KEY = "internal";
	public static final String EXTERNAL_STORAGE_KEY = "external";

	/** The storages found now; the SD card is left out when there is none. */
	public static HashMap<String, StorageInfo> getStorageMap(Context context) {
		HashMap<String, StorageInfo> map = new HashMap<String, StorageInfo>();
		File internal = Environment.getExternalStorageDirectory();
		map.put(INTERNAL_STORAGE_KEY, new StorageInfo(internal.getAbsolutePath(),
				Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())));
		File[] dirs = context.getExternalFilesDirs(null);
		// The second and later app folders are on removable storage; its root is above "Android".
		for (int i = 1; i < dirs.length; i++) {
			if (dirs[i] != null) {
				String path = dirs[i].getAbsolutePath();
				int cut = path.indexOf("/Android/");
				File root = new File(cut > 0 ? path.substring(0, cut) : path);
				map.put(EXTERNAL_STORAGE_KEY, new StorageInfo(root.getAbsolutePath(), root.canRead()));
				break;
			}
		}
		return map;
	}

	/** Where downloads are saved: the SD card when there is one, else the phone's storage. */
	public static String getDefaultStoragePath(Context context) {
		HashMap<String, StorageInfo> map = getStorageMap(context);
		StorageInfo sd = map.get(EXTERNAL_STORAGE_KEY);
		if (sd != null && sd.isAvailable()) {
			return sd.getPath();
		}
		StorageInfo phone = map.get(INTERNAL_STORAGE_KEY);
		return phone != null && phone.isAvailable() ? phone.getPath() : null;
	}

	public static boolean isSdCardPath(HashMap<String, StorageInfo> map, String path) {
		StorageInfo sd = map == null ? null : map.get(EXTERNAL_STORAGE_KEY);
		return sd != null && path != null && path.startsWith(sd.getPath());
	}
}
