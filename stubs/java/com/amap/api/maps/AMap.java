package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.e;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap map SDK (old obfuscated build, not served): the map of a {@link MapView}.
 * It keeps what is put on it (markers, route lines, the my-location point from its location
 * source, traffic on or off) and the part of the earth shown; the view draws that as a plain
 * placeholder. Obfuscated names as the app calls them: a(LocationSource) setLocationSource,
 * l() getUiSettings, c(boolean) setMyLocationEnabled, b(int) setMyLocationType, a(int) setMapType,
 * a(boolean) setTrafficEnabled, f() clear.
 */
public class AMap {
	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private LocationSource source;
	private boolean myLocationEnabled;
	boolean traffic;
	int mapType = 1, myLocationType = 1;
	Location myLocation;
	final List<e> markers = new ArrayList<e>();
	final List<List<LatLng>> lines = new ArrayList<List<LatLng>>();
	/** the middle of the shown part, and its height and width in degrees */
	LatLng center;
	double span = 0.02;

	private final LocationSource.OnLocationChangedListener locationChanged = new LocationSource.OnLocationChangedListener() {
		@Override
		public void a(Location location) {
			myLocation = location;
			if (center == null) {
				center = new LatLng(location.getLatitude(), location.getLongitude());
			}
			view.postInvalidate();
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	public void a(LocationSource source) {
		this.source = source;
	}

	public UiSettings l() {
		return uiSettings;
	}

	public void c(boolean enabled) {
		myLocationEnabled = enabled;
		activate(enabled);
	}

	/** Starts (or stops) the location source while my location is shown, as the map resumes (or pauses). */
	void activate(boolean on) {
		if (source != null && myLocationEnabled) {
			if (on) {
				source.a(locationChanged);
			} else {
				source.a();
			}
		}
	}

	public void b(int type) {
		myLocationType = type;
	}

	public void a(int type) {
		mapType = type;
	}

	public void a(boolean enabled) {
		traffic = enabled;
		view.postInvalidate();
	}

	public void f() {
		markers.clear();
		lines.clear();
		view.postInvalidate();
	}

	public e addMarker(LatLng position, String title) {
		e marker = new e(position, title);
		markers.add(marker);
		view.postInvalidate();
		return marker;
	}

	public void addPolyline(List<LatLng> points) {
		lines.add(new ArrayList<LatLng>(points));
		view.postInvalidate();
	}

	/** Shows the given point in the middle. */
	public void moveCamera(LatLng target) {
		center = target;
		view.postInvalidate();
	}

	/** Shows the smallest part of the map that holds all the points. */
	public void zoomToSpan(List<LatLng> points) {
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (LatLng p : points) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
		span = Math.max(0.002, Math.max(maxLat - minLat, maxLng - minLng) * 1.2);
		view.postInvalidate();
	}
}
