package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK (old obfuscated build, not served): a marker on the map;
 * g() its position, a(LatLng) moves it.
 */
public class e {
	public final String title;
	private volatile LatLng position;

	public e(LatLng position, String title) {
		this.position = position;
		this.title = title;
	}

	public LatLng g() {
		return position;
	}

	public void a(LatLng position) {
		this.position = position;
	}
}
