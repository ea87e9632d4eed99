/*
 * Builds the lines of a walking route on the map: the constructor passes the map and both end
 * points to RouteOverlay and keeps the WalkPath, and stepLines turns that path into point lists.
 */
package com.lorviren.view.custom;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/** 步行路线图层: a walk on the map. */
public class WalkRouteOverlay extends RouteOverlay {
	private final WalkPath path;

	public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
		super(context, aMap, start, end);
		this.path = path;
	}

	@Override
	protected List<List<LatLonPoint>> stepLines() {
		List<List<LatLonPoint>> lines = new ArrayList<List<LatLonPoint>>();
		// One list per WalkStep, in the order path.d() yields them, each step's own polyline list
		// added as returned.
		for (WalkStep step : path.d()) {
			lines.add(step.getPolyline());
		}
		return lines;
	}
}
