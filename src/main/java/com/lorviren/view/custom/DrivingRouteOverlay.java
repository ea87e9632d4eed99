/*
 * Turns a drive path into the per-step lines that RouteOverlay draws, marks and zooms to.
 */
package com.lorviren.view.custom;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/** 驾车路线图层: a drive on the map. */
public class DrivingRouteOverlay extends RouteOverlay {
	private final DrivePath path;

	public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end) {
		super(context, aMap, start, end);
		this.path = path;
	}

	@Override
	protected List<List<LatLonPoint>> stepLines() {
		List<List<LatLonPoint>> lines = new ArrayList<List<LatLonPoint>>();
		// Each step under e() adds exactly one polyline, in order, so the step markers fall on the
		// first point of every step after the first.
		for (DriveStep step : path.e()) {
			lines.add(step.getPolyline());
		}
		return lines;
	}
}
