/*
 * Shows a map view with the device location on it and reports weather through toasts. initData
 * sets a title-less layout, hands the saved state to the map view and runs initViews, which shows
 * a loading dialog when the network is available and then configures the map. As the
 * LocationSource, a(listener) stores the listener it is given and starts location requests, and
 * a() stops them. Each accepted fix arrives in a(AMapLocation), is forwarded to that listener and
 * closes the loading dialog. The activity's resume, pause, save and destroy steps are passed on to
 * the map view.
 */
package com.sydario.view.app;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.amap.api.location.AMapLocalDayWeatherForecast;
import com.amap.api.location.AMapLocalWeatherForecast;
import com.amap.api.location.AMapLocalWeatherLive;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.utils.LoadingDialog;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.util.List;

public class MapLocationActivity extends BaseActivity implements
		com.amap.api.location.a, com.amap.api.location.b, LocationSource {

	/** 等待Dialog */
	LoadingDialog progressDialog;
	private MapView mapView;
	AMap aMap;
	private LocationManagerProxy aLocationManager;
	private LocationSource.OnLocationChangedListener locationListener;
	/**
	 * Kept from onCreate so initData can pass it to the map view. It is assigned before
	 * super.onCreate, so it is already set if the base class runs initData from there.
	 */
	Bundle savedInstanceState;
	boolean flag;
	/**
	 * Set true in initViews and false in onDestroy; while it is false the dialog methods do
	 * nothing.
	 */
	boolean isActive = false;
	/** traffic shown on the map, toggled by the road condition button */
	boolean isReady;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.savedInstanceState=savedInstanceState;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_map_activity);
		mapView = (MapView) findViewById(R.id.map);
		mapView.a(savedInstanceState);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		operationBtn.setVisibility(View.INVISIBLE);
		titleName.setText("GPS");
		// Set before bindClicks, because bindClicks runs checkNetwork, whose loading dialog is
		// only shown while isActive is true.
		isActive = true;
		findViewById(R.id.road_condition).setOnClickListener(
				new RouteToggleClick(this));
		bindClicks();
		onReady();
	}

	@Override
	public void bindClicks() {
		super.bindClicks();
		checkNetwork();
	}

	/**
	 * Returns true and shows a non-cancelable loading dialog when the network is available;
	 * otherwise it shows a toast and returns false.
	 */
	public boolean checkNetwork() {
		boolean isConnected = false;
		if (NetUtils.isNetworkAvailable(this)) {
			showLoadingDialog(getString(R.string.router_loading_label), false);
			isConnected = true;
		} else {
			showToast("当前网络不可用");
		}
		return isConnected;
	}

	@Override
	public void showLoadingDialog(String text, boolean cancelable) {
		if (isActive) {
			dismissLoading();
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(this);
			}
			progressDialog.showMessage(text);
			progressDialog.setCancelable(cancelable);
		}
	}

	@Override
	public void dismissLoading() {
		if (isActive && progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onReady() {
		// The map object is fetched from the map view once and kept, while configureMap runs on
		// every onReady.
		if (aMap == null) {
			aMap = mapView.b();
		}
		configureMap();
	}

	private void configureMap() {
		aMap.a(this);
		aMap.l().d(true);
		aMap.c(true);
		aMap.l().b(false);
		aMap.b(1);
		aMap.a(1);
	}

	/**
	 * 初始化定位
	 */
	private void startLocation() {
		aLocationManager = LocationManagerProxy.a((Context) this);
		aLocationManager.b("lbs", -1, 15, this);
		aLocationManager.a(false);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void a(AMapLocation amapLocation) {
		// A fix is used only when it is non-null and its status check returns 0; any other fix is
		// dropped and leaves the loading dialog open.
		if (amapLocation != null && amapLocation.d().b() == 0) {
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			Log.d("Latitude = " + geoLat + ", " + "Longitude = " + geoLng);
			Bundle locBundle = amapLocation.getExtras();
			if (locBundle != null) {
				String desc = locBundle.getString("desc");
				Log.d("desc = " + desc);
			}
			locationListener.a(amapLocation);
			// 监听到定位成功后，关闭等待Dialog
			dismissLoading();
		}
	}

	@Override
	public void onBackKey() {
		Utils.openActivity(this, ZZGX2.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.c();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.d();
		// Stops location updates on pause through a(), which also drops the listener and the
		// proxy.
		a();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.b(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
			if (mapView != null) {
				mapView.e();
			}
	}

	@Override
	public void a(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
		// A proxy is only created when none exists, so a repeated activation replaces the listener
		// without registering for updates twice. After a() has cleared the proxy, the next
		// activation creates a new one.
		if (aLocationManager == null) {
			aLocationManager = LocationManagerProxy.a((Context) this);
			aLocationManager.b("lbs", -1, 10,
					this);
			aLocationManager.a(1, this);
		}
	}

	@Override
	public void a() {
		locationListener = null;
		if (aLocationManager != null) {
			aLocationManager.a((com.amap.api.location.b) this);
			aLocationManager.c();
		}
		aLocationManager = null;
	}

	@Override
	public void a(AMapLocalWeatherForecast weatherForecast) {
		// Builds one line from at most the first three daily entries, labelled today, tomorrow and
		// the day after. Only the first entry adds the city, and later entries are skipped. On
		// failure the toast shows the status message, or nothing after the prefix when the
		// argument is null.
		if (weatherForecast != null && weatherForecast.a().b() == 0) {
			List<AMapLocalDayWeatherForecast> forecastlist = weatherForecast.c();
			StringBuilder info = new StringBuilder();

			for (int i = 0; i < forecastlist.size(); i++) {
				AMapLocalDayWeatherForecast forecast = forecastlist.get(i);
				String Day;
				switch (i) {
				case 0:
					String CityName = forecast.a();
					Day = "今天" + " ( " + forecast.d() + " )";
					info.append("城市：" + CityName + ", " + Day + ", 天气信息："
							+ forecast.f() + "    " + forecast.h() + "/"
							+ forecast.i() + "    " + forecast.l());
					break;
				case 1:
					Day = "明天" + " ( " + forecast.d() + " )";
					info.append("; " + Day + ", 天气信息：" + forecast.f() + "    "
							+ forecast.h() + "/" + forecast.i() + "    "
							+ forecast.l());
					break;
				case 2:
					Day = "后天" + "( " + forecast.d() + " )";
					info.append("; " + Day + ", 天气信息：" + forecast.f() + "    "
							+ forecast.h() + "/" + forecast.i() + "    "
							+ forecast.l());
					break;
				default:
					break;
				}
			}

			Toast.makeText(this, "天气预报:" + info, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this,
					"获取天气预报失败:" + (weatherForecast != null ? weatherForecast.a().a() : ""), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void a(AMapLocalWeatherLive weatherlive) {
		// Live weather is formatted into a single line, then logged and toasted, only when the
		// status check returns 0; otherwise the status message is shown, or an empty suffix when
		// the argument is null.
		if (weatherlive != null && weatherlive.d().b() == 0) {

			String weatherInfo = "城市："+weatherlive.a() + ", 天气情况："
					+ weatherlive.e() + "气温："
					+ weatherlive.f() + "℃" + ", 风向："
					+ weatherlive.g() + ", 风力："
					+ weatherlive.h() + ", 空气湿度："
					+ weatherlive.i() + ", 数据发布时间："
					+ weatherlive.j();
			
			Log.d("==weatherInfo="+weatherInfo);
			Toast.makeText(this, weatherInfo, Toast.LENGTH_LONG).show();
		} else {
			showToast("获取实时天气失败:" + (weatherlive != null ? weatherlive.d().a() : ""));
			Toast.makeText(this,
					"获取实时天气失败:" + (weatherlive != null ? weatherlive.d().a() : ""),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
}
