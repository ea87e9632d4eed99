package com.amap.api.services.route;

import java.util.List;

/** Stand-in for the AMap route search (old obfuscated build, not served): the bus routes found; b() the list. */
public class BusRouteResult {
	private final List<BusPath> paths;

	BusRouteResult(List<BusPath> paths) {
		this.paths = paths;
	}

	public List<BusPath> b() {
		return paths;
	}
}
