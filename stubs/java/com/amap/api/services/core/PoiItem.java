package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK (old obfuscated build, not served): a place found by a POI
 * search; e() its position, the distance in meters from the search centre.
 */
public class PoiItem {
	private final String title, snippet;
	private final LatLonPoint point;
	private final int distance;

	public PoiItem(String title, String snippet, LatLonPoint point, int distance) {
		this.title = title;
		this.snippet = snippet;
		this.point = point;
		this.distance = distance;
	}

	public LatLonPoint e() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public int getDistance() {
		return distance;
	}
}
