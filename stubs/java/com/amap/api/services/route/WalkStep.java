package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap route search (old obfuscated build, not served): one stretch of a walk;
 * a() instruction, b() orientation, c() road, d() distance in meters, g() action (the turn).
 */
public class WalkStep {
	private final String instruction, orientation, road, action;
	private final float distance;
	private final List<LatLonPoint> polyline;

	WalkStep(String instruction, String orientation, String road, float distance, String action,
			List<LatLonPoint> polyline) {
		this.instruction = instruction;
		this.orientation = orientation;
		this.road = road;
		this.distance = distance;
		this.action = action;
		this.polyline = polyline;
	}

	public String a() {
		return instruction;
	}

	public String b() {
		return orientation;
	}

	public String c() {
		return road;
	}

	public float d() {
		return distance;
	}

	public String g() {
		return action;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
