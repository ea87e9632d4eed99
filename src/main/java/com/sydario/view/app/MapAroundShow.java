/*
 * Takes a single location fix and searches places of the chosen category around it, ten per page,
 * showing them as numbered markers and rows. Pull refresh and scrolling are passed to
 * PageRefreshListener and PageScrollListener, and row taps to MapPoiItemClick. Each row's title
 * goes to PoiSelectClick and its route button to PoiNavigateClick. The fix position, city and page
 * are shared by the search, the markers and the row numbers, and the route screen gets the fix as
 * its start.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.app.view.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.custom.RouteOverlay;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边结果: the places of one category (extras "type" and "type_name") around my position, on the
 * map and in a list shown a page at a time; a place is selected from the list, and "到这去" plans
 * the route to it.
 */
public class MapAroundShow extends BaseActivity implements com.amap.api.location.b,
		PoiSearch.OnPoiSearchListener {
	/**
	 * Row and marker numbers are page * PAGE_SIZE + index + 1, so item 0 of page 2 is 21; RADIUS
	 * is the search bound in metres.
	 */
	static final int PAGE_SIZE = 10;
	static final int RADIUS = 3000;

	MapView mapView;
	AMap aMap;
	PullToRefreshListView listView;
	PoiAdapter adapter;
	LocationManagerProxy locationManager;
	String poiType, typeName, city;
	LatLonPoint searchCenter;
	/**
	 * Zero-based page sent to the search, set back to 0 on each fix.
	 */
	int page;
	PoiResult poiResult;
	List<PoiItem> poiItems;
	/**
	 * Row of the selected place in the current page, -1 for none; a new page of results clears it.
	 */
	int selectedIndex = -1;
	PoiItem selectedPoi;
	com.amap.api.maps.model.e selectedMarker;
	final Handler handler = new Handler();

	@Override
	public void initData() {
		setContentView(R.layout.app_smarthome_maparound_show);
		// Back from the route screen opens this screen anew, without extras: the category comes
		// from the intent kept when the route was asked for.
		Intent intent = getIntent();
		Intent saved = ((ZZGXApplication) getApplication()).getSavedIntent(MapAroundShow.class.getName());
		if (!intent.hasExtra("type") && saved != null) {
			intent = saved;
			setIntent(saved);
		}
		poiType = intent.getStringExtra("type");
		typeName = intent.getStringExtra("type_name");
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		titleName.setText(typeName);
		operationBtn.setVisibility(View.INVISIBLE);
		mapView = (MapView) findViewById(R.id.map);
		aMap = mapView.getMap();
		adapter = new PoiAdapter();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PageRefreshListener(this));
		listView.setOnScrollListener(new PageScrollListener(this));
		listView.setOnItemClickListener(new MapPoiItemClick(this));
		bindClicks();
		showLoadingDialog(getString(R.string.router_loading_label), true);
		// Location updates start here, and a(AMapLocation) stops them after the first accepted
		// fix.
		locationManager = LocationManagerProxy.a((Context) this);
		locationManager.b("lbs", -1, 10, this);
	}

	/** The first fix is the centre of the search. */
	@Override
	public void a(AMapLocation location) {
		if (location != null && location.d().b() == 0) {
			// Stopping first keeps later fixes from moving the centre and restarting the search at
			// page 0.
			stopLocation();
			searchCenter = new LatLonPoint(location.getLatitude(), location.getLongitude());
			city = location.i();
			aMap.moveCamera(new LatLng(location.getLatitude(), location.getLongitude()));
			page = 0;
			searchPoi("", poiType, searchCenter);
		}
	}

	void stopLocation() {
		if (locationManager != null) {
			locationManager.a((com.amap.api.location.b) this);
			locationManager.c();
			// Nulling the manager lets onDestroy call this again after a fix has already stopped
			// updates.
			locationManager = null;
		}
	}

	/** Searches the page {@link #page} of the places of the type within RADIUS of the centre. */
	public void searchPoi(String keyword, String type, LatLonPoint center) {
		// The search runs asynchronously; onPoiSearched ends both this loading message and the
		// pull refresh.
		showLoadingMessage("正在搜索...");
		PoiSearch.Query query = new PoiSearch.Query(keyword, type, city);
		query.setPageSize(PAGE_SIZE);
		query.setPageNum(page);
		PoiSearch search = new PoiSearch(this, query);
		search.setBound(new PoiSearch.SearchBound(center, RADIUS));
		search.setOnPoiSearchListener(this);
		search.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int errorCode) {
		dismissLoading();
		listView.onRefreshComplete();
		// On an error or an empty page, the earlier results, selection and markers stay unchanged.
		if (errorCode != 0) {
			showToast("搜索失败,错误码为:" + errorCode);
		} else if (result == null || result.getPois().isEmpty()) {
			showToast("附近没有找到" + typeName);
		} else {
			poiResult = result;
			poiItems = result.getPois();
			// The selection is dropped because its index points into the old page.
			selectedIndex = -1;
			selectedPoi = null;
			selectedMarker = null;
			adapter.notifyDataSetChanged();
			aMap.f();
			List<LatLng> points = new ArrayList<LatLng>();
			// The points handed to zoomToSpan take in the centre as well as each place.
			points.add(RouteOverlay.toLatLng(searchCenter));
			for (int i = 0; i < poiItems.size(); i++) {
				LatLng point = RouteOverlay.toLatLng(poiItems.get(i).e());
				// With page 1 the first marker is 11, the same number as its row.
				aMap.addMarker(point, String.valueOf(page * PAGE_SIZE + i + 1));
				points.add(point);
			}
			aMap.zoomToSpan(points);
		}
	}

	/** Shows the place that a tap on the list selected. */
	public void showSelectedPoi() {
		// selectedIndex must already name a row of the current poiItems.
		selectedPoi = poiItems.get(selectedIndex);
		focusSelectedPoi();
	}

	/** Moves the selection marker to the selected place and the map to it. */
	public void focusSelectedPoi() {
		LatLng target = RouteOverlay.toLatLng(selectedPoi.e());
		// The first selection adds a marker at the place; later ones move it and post
		// SmoothMoveRunnable with the previous position on this screen's handler.
		if (selectedMarker == null) {
			selectedMarker = aMap.addMarker(target, selectedPoi.getTitle());
		} else {
			LatLng from = selectedMarker.g();
			selectedMarker.a(target);
			handler.post(new SmoothMoveRunnable(this, SystemClock.uptimeMillis(),
					new LinearInterpolator(), selectedMarker, from, handler));
		}
		aMap.moveCamera(target);
		// The list is redrawn so the selected row takes the highlight colour.
		adapter.notifyDataSetChanged();
	}

	/** Plans the route from my position to the place. */
	public void navigateTo(LatLonPoint target) {
		((ZZGXApplication) getApplication()).putIntent(MapAroundShow.class.getName(), getIntent());
		Intent intent = new Intent(this, MapRouteActivity.class);
		intent.putExtra("city", city);
		intent.putExtra("start_lat", searchCenter.getLatitude());
		intent.putExtra("start_lng", searchCenter.getLongitude());
		intent.putExtra("end_lat", target.getLatitude());
		intent.putExtra("end_lng", target.getLongitude());
		Utils.startIntent(this, intent, Utils.ANIM_FORWARD);
		// Because this screen finishes, the intent saved just above is what lets initData rebuild
		// the category on return.
		finish();
	}

	@Override
	public void onBackKey() {
		Utils.openActivity(this, MapAroundActivity.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onDestroy() {
		stopLocation();
		// Clears pending SmoothMoveRunnable posts so none runs after the screen is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Unused; the fix arrives in a(AMapLocation).
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	class PoiAdapter extends BaseAdapter {
		final MapAroundShow outer = MapAroundShow.this;

		@Override
		public int getCount() {
			// There are no rows before the first successful search.
			return poiItems == null ? 0 : poiItems.size();
		}

		@Override
		public Object getItem(int position) {
			return poiItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.app_smarthome_map_around_list_item, parent, false);
			PoiItem item = poiItems.get(position);
			TextView title = (TextView) view.findViewById(R.id.marker_title);
			title.setText((page * PAGE_SIZE + position + 1) + ". " + item.getTitle());
			// Click listeners are made on each bind so a recycled row acts on the place it now
			// shows.
			title.setOnClickListener(new PoiSelectClick(this, position, item));
			((TextView) view.findViewById(R.id.marker_second_title)).setText(item.getSnippet());
			((TextView) view.findViewById(R.id.distance)).setText(item.getDistance() + "米");
			view.findViewById(R.id.marker_route).setOnClickListener(new PoiNavigateClick(this, item));
			// Set on every bind, so a recycled row also loses an earlier highlight.
			view.setBackgroundColor(position == selectedIndex ? 0xFFE3F2FD : 0xFFFFFFFF);
			return view;
		}
	}
}
