package com.lorviren.view.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetUtils {

	/** Told whether the network is usable after a connectivity change. */
	public interface NetChangeListener {
		void onNetChanged(boolean connected);
	}

	/** True when there is an active network that is connected. */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Reads the current network state and tells the listener. */
	public static void checkNetState(Context context, NetChangeListener listener) {
		boolean connected = isNetworkAvailable(context);
		if (listener != null) {
			listener.onNetChanged(connected);
		}
	}

	/** True when the active network is Wi-Fi. */
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = context == null ? null
				: (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
