package com.amap.api.services.route;

import java.util.List;

/** Stand-in for the AMap route search (old obfuscated build, not served): the walk of a bus step; d() its stretches. */
public class RouteBusWalkItem {
	private final List<WalkStep> steps;

	RouteBusWalkItem(List<WalkStep> steps) {
		this.steps = steps;
	}

	public List<WalkStep> d() {
		return steps;
	}
}
