package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Stand-in for the AMap map SDK (old build, not served): distances on the earth's surface. */
public class AMapUtils {

	/** The great-circle distance between the two points, in meters. */
	public static float calculateLineDistance(LatLng from, LatLng to) {
		double lat1 = Math.toRadians(from.latitude), lat2 = Math.toRadians(to.latitude);
		double dLat = lat2 - lat1, dLng = Math.toRadians(to.longitude - from.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
	}
}
