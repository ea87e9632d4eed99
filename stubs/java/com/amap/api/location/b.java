package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for the AMap location SDK (old obfuscated build, not served): the location listener.
 */
public interface b extends LocationListener {
	void a(AMapLocation location);
}
