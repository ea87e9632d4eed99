package com.amap.api.services.route;

import java.util.List;

/** Stand-in for the AMap route search (old obfuscated build, not served): the drive routes found; b() the list. */
public class DriveRouteResult {
	private final List<DrivePath> paths;

	DriveRouteResult(List<DrivePath> paths) {
		this.paths = paths;
	}

	public List<DrivePath> b() {
		return paths;
	}
}
