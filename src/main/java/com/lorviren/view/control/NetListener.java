/*
 * Tracks in static fields, shared by every caller, whether the device has a usable network and
 * which network type was last seen. onReceive reads the active network from ConnectivityManager
 * and returns early when a network is present and neither its availability nor its type changed.
 * Otherwise it tells SocketManager about the change, on regain only when the user is logged in,
 * and then notifies registered callbacks in registration order. refreshNetState updates the same
 * fields without notifying anyone.
 */
package com.lorviren.view.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class NetListener extends BroadcastReceiver {

	public static boolean isNetOk = false;
	/**
	 * Sentinel for "no known network type", set whenever no active network is found.
	 */
	private static final int LASTNETTYPE = -100;
	public static int lastNetType = LASTNETTYPE;

	public interface NetStateCallback {
		public void onNetChanged(boolean isNetOk);
	}

	/**
	 * Keyed by a caller-chosen name; LinkedHashMap keeps registration order, which onReceive uses
	 * to find the last-registered callback. Null until the first registration.
	 */
	static LinkedHashMap<String, NetStateCallback> netStateCallbacks;

	public static void refreshNetState(Context mContext) {
		try {
			if (mContext != null) {
				ConnectivityManager cm = (ConnectivityManager) mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo info = cm.getActiveNetworkInfo();
					// Unlike onReceive, lastNetType is left unchanged here when there is no active
					// network.
					if (info == null) {
						isNetOk = false;
					} else {
						lastNetType = info.getType();
						isNetOk = info.isAvailable();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context mContext, Intent mIntent) {
		try {
			if (mContext != null) {
				System.out.println("NetListener 00000 isNetOK=" + isNetOk + "==LASTNETTYPE==" + lastNetType + ";wifi="
						+ ConnectivityManager.TYPE_WIFI + ";mobile=" + ConnectivityManager.TYPE_MOBILE);
				boolean isNetOkFlag = false;
				final ConnectivityManager cm = (ConnectivityManager) mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Resetting the type means the next available network of any type counts as a
				// change and can't hit the early return.
				if (cm == null) {
					isNetOk = false;
					isNetOkFlag = false;
					lastNetType = LASTNETTYPE;
				} else {
					NetworkInfo info = cm.getActiveNetworkInfo();
					if (info == null) {
						isNetOk = false;
						isNetOkFlag = false;
						lastNetType = LASTNETTYPE;
					} else {
						int currType = info.getType();
						System.out.println("NetListener currType=" + currType);
						if (info.isAvailable()) {
							// Example: wifi already up (lastNetType equals the wifi type, isNetOk
							// true) and another broadcast reports wifi available, so nothing is
							// notified; a switch from mobile to wifi passes because the types
							// differ.
							if ((lastNetType == info.getType()) && (isNetOk == true)) {
								return;
							}
							isNetOk = true;
							isNetOkFlag = true;
						} else {
							if ((lastNetType == info.getType()) && (isNetOk == false)) {
								return;
							}
							isNetOk = false;
							isNetOkFlag = false;
						}
						lastNetType = info.getType();
					}

				}

				System.out.println("NetListener isNetOK=" + isNetOk + "==LASTNETTYPE==" + lastNetType + ";wifi="
						+ ConnectivityManager.TYPE_WIFI + ";mobile=" + ConnectivityManager.TYPE_MOBILE);
				try {
					UserInfo info = new UserInfo(mContext);
					final SocketManager sm = SocketManager.getInstance();
					// On regain SocketManager is told only if the user is logged in; on loss it is
					// told regardless.
					if (isNetOkFlag) {
						if (info.isLoggedIn()) {
							if (sm != null) {
								sm.onNetworkChanged(isNetOkFlag);
							}
						}
					} else {
						if (sm != null) {
							sm.onNetworkChanged(isNetOkFlag);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				int size = Utils.getSize(netStateCallbacks);
				if (size >= 1) {
					Set<String> set = netStateCallbacks.keySet();
					Iterator<String> iterator = set.iterator();
					String key = null;
					int index = 0;
					// when the network is lost only the last registered callback is notified
					while (iterator.hasNext()) {
						key = iterator.next();
						System.out.println("NetListener key===" + key);
						if (!isNetOkFlag) {
							// With callbacks A, B and C registered in that order, a loss notifies
							// only C (index 2 equals size minus 1), while a regain notifies all
							// three.
							if (index == (size - 1)) {
								NetStateCallback callback = netStateCallbacks.get(key);
								if (callback != null) {
									callback.onNetChanged(isNetOkFlag);
								}
							}
						} else {
							NetStateCallback callback = netStateCallbacks.get(key);
							if (callback != null) {
								callback.onNetChanged(isNetOkFlag);
							}
						}
					
						index++;
					}
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void registerListener(String key, NetStateCallback callback) {
		// A null key or callback is ignored without error.
		if ((key != null) && (callback != null)) {
			if (netStateCallbacks == null) {
				netStateCallbacks = new LinkedHashMap<String, NetListener.NetStateCallback>();
			}
			netStateCallbacks.put(key, callback);
		}
	}

	public static void unregisterListener(String key) {
		if (key != null) {
			int size = Utils.getSize(netStateCallbacks);
			if (size >= 1) {
				netStateCallbacks.remove(key);
			}
		}
	}
	
	public static void clearListeners() {
		int size = Utils.getSize(netStateCallbacks);
		if (size >= 1) {
			netStateCallbacks.clear();
		}
	}

	/**
	 * Restores the startup state, so the next broadcast is treated as a change.
	 */
	public static void resetNetState() {
		isNetOk = false;
		lastNetType = LASTNETTYPE;
		clearListeners();
	}
}
