package com.amap.api.services.route;

import java.util.List;

/** Stand-in for the AMap route search (old obfuscated build, not served): a bus route; a() fare, f() steps. */
public class BusPath extends Path {
	private final float cost;
	private final List<BusStep> steps;

	BusPath(float cost, float distance, long duration, List<BusStep> steps) {
		super(distance, duration);
		this.cost = cost;
		this.steps = steps;
	}

	public float a() {
		return cost;
	}

	public List<BusStep> f() {
		return steps;
	}
}
