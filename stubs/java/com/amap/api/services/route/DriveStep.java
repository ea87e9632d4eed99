package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** Stand-in for the AMap route search (old obfuscated build, not served): one stretch of a drive; a() instruction. */
public class DriveStep {
	private final String instruction;
	private final List<LatLonPoint> polyline;

	DriveStep(String instruction, List<LatLonPoint> polyline) {
		this.instruction = instruction;
		this.polyline = polyline;
	}

	public String a() {
		return instruction;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
