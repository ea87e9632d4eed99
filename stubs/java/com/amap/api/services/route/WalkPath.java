package com.amap.api.services.route;

import java.util.List;

/** Stand-in for the AMap route search (old obfuscated build, not served): a walk; c() meters, g() seconds, d() steps. */
public class WalkPath {
	private final float distance;
	private final long duration;
	private final List<WalkStep> steps;

	WalkPath(float distance, long duration, List<WalkStep> steps) {
		this.distance = distance;
		this.duration = duration;
		this.steps = steps;
	}

	public float c() {
		return distance;
	}

	public long g() {
		return duration;
	}

	public List<WalkStep> d() {
		return steps;
	}
}
