package com.amap.api.location;

import android.content.Context;

/**
 * Stand-in for the AMap location SDK (old obfuscated build, not served): LocationManagerProxy as
 * the map screen calls it, the same manager as {@link c} under the member names that screen uses.
 */
public class LocationManagerProxy extends c {

	/** getInstance(Context) */
	public static LocationManagerProxy a(Context context) {
		return new LocationManagerProxy();
	}

	/** requestLocationData(provider, minTime, minDistance, listener) */
	public void b(String provider, long minTime, float minDistance, b listener) {
		a(provider, minTime, minDistance, listener);
	}

	/** setGpsEnable(boolean): there is no GPS here, the position is the one set in {@link c}. */
	public void a(boolean enable) {
	}

	/** destroy() */
	public void c() {
		b();
	}
}
