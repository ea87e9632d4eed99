package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.e;

import java.util.List;

/**
 * Stand-in for the AMap map SDK's MapView (old build, not served; no map tiles can be had here).
 * It draws a plain placeholder: a pale ground (yellow while traffic is on), the route lines in
 * blue, the markers as red dots with their titles and my location as a green dot. Lifecycle under
 * both the obfuscated and the plain names the app calls: a(Bundle)/onCreate, b()/getMap,
 * c()/onResume, d()/onPause, b(Bundle)/onSaveInstanceState, e()/onDestroy.
 */
public class MapView extends View {
	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(Bundle savedInstanceState) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public AMap b() {
		return map;
	}

	public AMap getMap() {
		return map;
	}

	public void c() {
		map.activate(true);
	}

	public void onResume() {
		map.activate(true);
	}

	public void d() {
		map.activate(false);
	}

	public void onPause() {
		map.activate(false);
	}

	public void b(Bundle outState) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void e() {
		map.activate(false);
	}

	public void onDestroy() {
		map.activate(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(map.traffic ? Color.rgb(0xFF, 0xF3, 0xC4) : Color.rgb(0xE8, 0xF0, 0xE0));
		if (map.center == null) {
			return;
		}
		paint.setStrokeWidth(6);
		paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		for (List<LatLng> line : map.lines) {
			for (int i = 1; i < line.size(); i++) {
				canvas.drawLine(x(line.get(i - 1)), y(line.get(i - 1)), x(line.get(i)), y(line.get(i)), paint);
			}
		}
		paint.setTextSize(24);
		for (e marker : map.markers) {
			paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
			canvas.drawCircle(x(marker.g()), y(marker.g()), 10, paint);
			if (marker.title != null) {
				paint.setColor(Color.BLACK);
				canvas.drawText(marker.title, x(marker.g()) + 14, y(marker.g()) + 8, paint);
			}
		}
		if (map.myLocation != null) {
			LatLng me = new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude());
			paint.setColor(Color.rgb(0x43, 0xA0, 0x47));
			canvas.drawCircle(x(me), y(me), 14, paint);
		}
	}

	private float x(LatLng p) {
		return (float) (getWidth() / 2 + (p.longitude - map.center.longitude) / map.span * Math.min(getWidth(), getHeight()));
	}

	private float y(LatLng p) {
		return (float) (getHeight() / 2 - (p.latitude - map.center.latitude) / map.span * Math.min(getWidth(), getHeight()));
	}
}
