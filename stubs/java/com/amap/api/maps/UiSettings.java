package com.amap.api.maps;

/**
 * Stand-in for the AMap map SDK (old obfuscated build, not served): the map's controls;
 * d() the my-location button, b() the zoom controls. The placeholder map draws no controls.
 */
public class UiSettings {
	boolean myLocationButton, zoomControls = true;

	public void d(boolean enabled) {
		myLocationButton = enabled;
	}

	public void b(boolean enabled) {
		zoomControls = enabled;
	}
}
