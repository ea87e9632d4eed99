package com.amap.api.services.route;

import java.util.List;

/** Stand-in for the AMap route search (old obfuscated build, not served): a bus route; a() fare, c() meters, g() seconds, f() steps. */
public class BusPath {
	private final float cost, distance;
	private final long duration;
	private final List<BusStep> steps;

	BusPath(float cost, float distance, long duration, List<BusStep> steps) {
		this.cost = cost;
		this.distance = distance;
		this.duration = duration;
		this.steps = steps;
	}

	public float a() {
		return cost;
	}

	public float c() {
		return distance;
	}

	public long g() {
		return duration;
	}

	public List<BusStep> f() {
		return steps;
	}
}
