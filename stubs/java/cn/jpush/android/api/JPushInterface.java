/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api), which no registry serves with this API.
 * It holds only the members the app calls. No push service can be reached here, so telling it of a
 * page's resume or pause has nothing to report to.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
