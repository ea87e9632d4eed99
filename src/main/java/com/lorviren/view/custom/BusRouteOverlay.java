/*
 * Turns a bus path into the per-step lines that RouteOverlay draws, marks and zooms to.
 */
package com.lorviren.view.custom;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/** 公交路线图层: a bus route on the map, its walks and its rides. */
public class BusRouteOverlay extends RouteOverlay {
	private final BusPath path;

	public BusRouteOverlay(Context context, AMap aMap, BusPath path, LatLonPoint start, LatLonPoint end) {
		super(context, aMap, start, end);
		this.path = path;
	}

	@Override
	protected List<List<LatLonPoint>> stepLines() {
		List<List<LatLonPoint>> lines = new ArrayList<List<LatLonPoint>>();
		// For each step, the polyline of every WalkStep under a() comes first, then the polyline
		// of b(). Either part is skipped when it is null, so one step can add zero, one or several
		// lines.
		for (BusStep step : path.f()) {
			if (step.a() != null) {
				for (WalkStep walk : step.a().d()) {
					lines.add(walk.getPolyline());
				}
			}
			if (step.b() != null) {
				lines.add(step.b().getPolyline());
			}
		}
		return lines;
	}
}
