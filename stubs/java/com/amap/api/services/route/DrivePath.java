package com.amap.api.services.route;

import java.util.List;

/** Stand-in for the AMap route search (old obfuscated build, not served): a drive; b() tolls, c() meters, g() seconds, e() steps. */
public class DrivePath {
	private final float tolls, distance;
	private final long duration;
	private final List<DriveStep> steps;

	DrivePath(float tolls, float distance, long duration, List<DriveStep> steps) {
		this.tolls = tolls;
		this.distance = distance;
		this.duration = duration;
		this.steps = steps;
	}

	public float b() {
		return tolls;
	}

	public float c() {
		return distance;
	}

	public long g() {
		return duration;
	}

	public List<DriveStep> e() {
		return steps;
	}
}
