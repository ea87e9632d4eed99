package com.amap.api.services.route;

/** Stand-in for the AMap route search (old obfuscated build, not served): what every route has; c() meters, g() seconds. */
public class Path {
	private final float distance;
	private final long duration;

	Path(float distance, long duration) {
		this.distance = distance;
		this.duration = duration;
	}

	public float c() {
		return distance;
	}

	public long g() {
		return duration;
	}
}
