package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK's LocationManagerProxy (old obfuscated build, not served).
 * There is no AMap service here: the position and the live weather it reports are the ones set in
 * {@link #position} and {@link #weather} (by the run or test); null means none is known, and
 * nothing is reported. The weather is reported for the position's city, so only where the position
 * is known. Reports arrive on the main thread, once per request, as the SDK's first fix.
 */
public class c {
	public static volatile AMapLocation position;
	public static volatile AMapLocalWeatherLive weather;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private b locationListener;
	private boolean destroyed;

	c() {
	}

	/** getInstance(Context) */
	public static c a(Context context) {
		return new c();
	}

	/** requestLocationData(provider, minTime, minDistance, listener) */
	public void a(String provider, long minTime, float minDistance, final b listener) {
		locationListener = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				AMapLocation fix = position;
				if (!destroyed && locationListener == listener && fix != null) {
					listener.a(fix);
				}
			}
		});
	}

	/** requestWeatherUpdates(type, listener): type 1 is live weather, that of the position's city. */
	public void a(final int type, final a listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AMapLocalWeatherLive live = weather;
				AMapLocation at = position;
				if (!destroyed && type == 1 && live != null && at != null) {
					listener.a(new AMapLocalWeatherLive(0, at.i(), live.e(), live.f(), live.g(), live.h(), live.i(),
							live.j()));
				}
			}
		});
	}

	/** removeUpdates(listener) */
	public void a(b listener) {
		if (locationListener == listener) {
			locationListener = null;
		}
	}

	/** destroy() */
	public void b() {
		destroyed = true;
		locationListener = null;
	}
}
