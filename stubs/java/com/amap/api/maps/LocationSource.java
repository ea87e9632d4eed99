package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for the AMap map SDK (old obfuscated build, not served): the source of the map's own
 * position; a(listener) activate, a() deactivate.
 */
public interface LocationSource {
	void a(OnLocationChangedListener listener);

	void a();

	interface OnLocationChangedListener {
		void a(Location location);
	}
}
