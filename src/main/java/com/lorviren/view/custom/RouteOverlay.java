package com.lorviren.view.custom;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层: draws a planned route on the map, its line through the points of each step, the start
 * and end markers, a marker where each step begins, and shows the whole route.
 */
public abstract class RouteOverlay {
	protected final Context context;
	protected final AMap aMap;
	private final LatLonPoint start, end;

	protected RouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint end) {
		this.context = context;
		this.aMap = aMap;
		this.start = start;
		this.end = end;
	}

	/** The points of each step, in order. */
	protected abstract List<List<LatLonPoint>> stepLines();

	public void addToMap() {
		aMap.addMarker(toLatLng(start), "起点");
		for (List<LatLonPoint> line : stepLines()) {
			List<LatLng> points = new ArrayList<LatLng>();
			for (LatLonPoint point : line) {
				points.add(toLatLng(point));
			}
			aMap.addPolyline(points);
		}
		aMap.addMarker(toLatLng(end), "终点");
	}

	public void showNodeMarkers() {
		List<List<LatLonPoint>> lines = stepLines();
		for (int i = 1; i < lines.size(); i++) {
			aMap.addMarker(toLatLng(lines.get(i).get(0)), null);
		}
	}

	public void zoomToSpan() {
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(toLatLng(start));
		points.add(toLatLng(end));
		for (List<LatLonPoint> line : stepLines()) {
			for (LatLonPoint point : line) {
				points.add(toLatLng(point));
			}
		}
		aMap.zoomToSpan(points);
	}

	public static LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
