package com.amap.api.services.route;

import java.util.List;

/** Stand-in for the AMap route search (old obfuscated build, not served): a drive; b() tolls, e() steps. */
public class DrivePath extends Path {
	private final float tolls;
	private final List<DriveStep> steps;

	DrivePath(float tolls, float distance, long duration, List<DriveStep> steps) {
		super(distance, duration);
		this.tolls = tolls;
		this.steps = steps;
	}

	public float b() {
		return tolls;
	}

	public List<DriveStep> e() {
		return steps;
	}
}
