package com.amap.api.services.route;

import java.util.List;

/** Stand-in for the AMap route search (old obfuscated build, not served): a walk; d() steps. */
public class WalkPath extends Path {
	private final List<WalkStep> steps;

	WalkPath(float distance, long duration, List<WalkStep> steps) {
		super(distance, duration);
		this.steps = steps;
	}

	public List<WalkStep> d() {
		return steps;
	}
}
