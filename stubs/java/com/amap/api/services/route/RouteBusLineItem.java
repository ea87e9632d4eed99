package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap route search (old obfuscated build, not served): the ride of a bus step;
 * b() line name, c() line type ("公交" or "地铁"), s() stations ridden, p() boarding and q()
 * alighting stop.
 */
public class RouteBusLineItem {
	private final String name, type, from, to;
	private final int stations;
	private final List<LatLonPoint> polyline;

	RouteBusLineItem(String name, String type, int stations, String from, String to, List<LatLonPoint> polyline) {
		this.name = name;
		this.type = type;
		this.stations = stations;
		this.from = from;
		this.to = to;
		this.polyline = polyline;
	}

	public String b() {
		return name;
	}

	public String c() {
		return type;
	}

	public int s() {
		return stations;
	}

	public String p() {
		return from;
	}

	public String q() {
		return to;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
