/*
 * Shows a route between two points passed in through the Intent and lets the user switch between
 * bus, car and walk planning through the AMap route search service. onCreate reads the endpoints,
 * sets up the map and views, then starts an asynchronous search in a mode chosen from the
 * straight-line distance; the answer arrives in one of the three On...RouteSearched callbacks. A
 * successful callback takes the first path, writes a summary header, stores that path's step list
 * and stepCount, rebuilds one inflated page per step, rebinds the ViewPager adapter and draws an
 * overlay on the map. The shared fields routeMode, stepCount and the three step lists decide what
 * RoutePagerAdapter counts and how it fills each page.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.app.view.R;
import com.lorviren.view.custom.BusRouteOverlay;
import com.lorviren.view.custom.DrivingRouteOverlay;
import com.lorviren.view.custom.WalkRouteOverlay;
import com.lorviren.view.utils.NumberUtil;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划界面
 */
public class MapRouteActivity extends BaseActivity implements LocationSource,
		RouteSearch.OnRouteSearchListener {

	MapView mapView; //地图控件
	AMap aMap; //地图对象

	RouteSearch routeSearch; //路线搜索规划对象
	
	LatLonPoint startPoint; //起点经纬度
	LatLonPoint endPoint; //终点经纬度
	RouteSearch.FromAndTo fromAndTo; //路线规划的起止点
	String city; //根据城市来规划查询
	
	LayoutInflater inflater;
	/**
	 * Straight-line distance between start and end, set in readIntentExtras; below 300 the bus
	 * mode is replaced by walking at startup, on the bus button and after an empty bus result.
	 */
	float distance; //起点和目标点的距离
	/**
	 * Set true only in searchRoute and back to false at the top of each result callback; while it
	 * is true, searchRoute starts no new query. The handlers in onViewClick call the search
	 * methods directly and neither read nor set it.
	 */
	boolean searching = false; //是否正在搜索中
	boolean myLocationEnabled;

	//各种路线规划的策略
	int busStrategy = 0;
	/**
	 * These strategy values, together with busStrategy above, are passed unchanged into the query
	 * objects, and nothing in this class changes them from 0.
	 */
	int driveStrategy = 0;
	int walkStrategy = 0;
	
	//路线规则类型：步行，公交，驾车
	final int modeCar = 2;
	final int modeBus = 1;
	final int modeWalk = 3;
	/**
	 * Read by searchRoute to pick the query and by RoutePagerAdapter to pick which step list to
	 * count and bind, so it has to match the list stored by the latest callback; readIntentExtras
	 * overwrites this bus default.
	 */
	int routeMode = modeBus;
	
	ImageView carButton,busButton,footButton;
	
	//下面的详细条目
	ViewPager viewPager;
	RoutePagerAdapter routeAdapter;
	TextView prevButton,nextButton;//底部的上一个下一个按钮
	List<View> detailViews; //下面每条规划路线的视图
	/**
	 * Reset to 0 on each new result and updated by the page-change listener; the prev and next
	 * buttons step from it.
	 */
	int currentPage; //当前下面的条目数
	/**
	 * Equals the size of the step list stored by the last successful callback and sets how many
	 * pages createDetailViews inflates; the bind methods compare positions with stepCount-1 to
	 * find the last page.
	 */
	int stepCount; //总共有多少条目展示
	
	List<BusStep> busSteps; //非直达路线下的每条路线就是一个步骤
	List<WalkStep> walkSteps; //步行路线
	List<DriveStep> driveSteps; //驾车路线
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_smarthome_map_route);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState); // 地图生命周期管理
		// Order matters: readIntentExtras builds fromAndTo and picks routeMode, initMap obtains
		// aMap, and initViews uses both when it ends by calling searchRoute.
		readIntentExtras();
		initMap();
		initViews();
	}
	
	/**
	 * 接收传递过来的数据解析成参数的类型
	 */
	public void readIntentExtras(){
		//接收参数
		Intent intent = getIntent();
		// With a null Intent, fromAndTo stays null and searchRoute does nothing. Missing
		// coordinate extras default to 0.
		if(intent!=null){
			city = intent.getStringExtra("city");
			double start_lat = intent.getDoubleExtra("start_lat",0);
			double start_lng = intent.getDoubleExtra("start_lng",0);
			startPoint = new LatLonPoint(start_lat, start_lng);
			
			LatLng latLng1 = new LatLng(start_lat, start_lng);
			
			double end_lat = intent.getDoubleExtra("end_lat",0);
			double end_lng = intent.getDoubleExtra("end_lng",0);
			endPoint = new LatLonPoint(end_lat, end_lng);
			
			LatLng latLng2 = new LatLng(end_lat, end_lng);
			// Example: endpoints about 250 apart give distance < 300, so the first search is a
			// walk; at 1200 apart it is a bus search within city.
			distance = AMapUtils.calculateLineDistance(latLng1, latLng2);
			if(distance < 300){
				//距离太近采用步行规划
				routeMode = modeWalk;
			}else{
				//采用公交规划
				routeMode = modeBus;
			}
			System.out.println("=distance="+distance+"=lat="+start_lat+"==lng="+start_lng+"==end_lat="+end_lat+"==end_lng=="+end_lng);
			fromAndTo = new RouteSearch.FromAndTo(startPoint , endPoint );
		}
	}

	/**
	 * 初始化地图设置
	 */
	public void initMap() {
		// The map object is taken from the MapView only on the first call, so later calls reuse
		// the same object.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		
		aMap.l().d(false);
		aMap.c(true);
		aMap.l().b(false);
		
		aMap.b(1);;
		aMap.a(1);
		
	}

	/**
	 * 初始化各个界面组件
	 */
	@Override
	public void initViews(){
		super.initViews();
		
		carButton = (ImageView) findViewById(R.id.btn_car);
		busButton = (ImageView) findViewById(R.id.btn_bus);
		footButton = (ImageView) findViewById(R.id.btn_foot);
		
		//viewpager
		prevButton = (TextView) findViewById(R.id.btn_prev);
		nextButton = (TextView) findViewById(R.id.btn_next);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		//隐藏操作按钮
		operationBtn.setVisibility(View.INVISIBLE);
		
		//初始化路线规划的服务
		routeSearch = new RouteSearch(this);
		inflater = LayoutInflater.from(this);
		
		// Must run after routeSearch is created, because bindClicks registers this activity as the
		// search listener on it.
		bindClicks(); //初始化监听事件
		//开启定位显示
		myLocationEnabled = true;
		setMyLocationVisible(myLocationEnabled);
        // Starts the first query with the fromAndTo and routeMode prepared by readIntentExtras.
        searchRoute();
	}

	@Override
    public void bindClicks(){
		super.bindClicks();
		carButton.setOnClickListener(clickListener);
		busButton.setOnClickListener(clickListener);
		footButton.setOnClickListener(clickListener);
		prevButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		//设置搜索监听
		routeSearch.setRouteSearchListener(this);
		//设置页面改变监听事件
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps currentPage in step with swipes so prev and next move from the page
				// actually shown.
				currentPage = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	/**
	 * Rebuilds detailViews to hold exactly stepCount freshly inflated pages, so stepCount must be
	 * set before calling it and bindPagerAdapter must follow. The list is created once and then
	 * cleared on each result, and the ViewPager's existing children are removed first. Example: a
	 * walk result with 6 steps leaves 6 views at indices 0..5; a result with 0 steps leaves the
	 * list empty.
	 */
	public void createDetailViews(){
		if(detailViews == null){
			detailViews = new ArrayList<View>(stepCount);
		}
		//先清空，每次搜索都需要重新添加
		if(detailViews!=null && detailViews.size()>0){
			detailViews.clear();
		}
		if(viewPager!=null){
			viewPager.removeAllViews();
		}
		//创建视图
		for(int i=0;i<stepCount;i++){
			// Inflated with a null parent so the view is unattached; instantiateItem attaches it
			// to the pager.
			detailViews.add(inflater.inflate(R.layout.app_smarthome_map_route_detail_item ,null));
		}
	}
	
	/**
	 * 绑定路线结果的条数
	 */
	public void bindPagerAdapter(){
		// The adapter is created once; calling setAdapter again on each result makes the ViewPager
		// ask getCount and instantiate pages anew from the rebuilt detailViews.
		if(routeAdapter==null){
			routeAdapter = new RoutePagerAdapter();
		}
		viewPager.setAdapter(routeAdapter);
		// The callback has just reset currentPage to 0, so the first page is shown.
		viewPager.setCurrentItem(currentPage, true);
	}
	
	/**
	 * 格式化时间
	 */
	public String formatDuration(long seconds){
		StringBuilder strBuilder = new StringBuilder();
		// Examples: 45 gives 45秒; 125 gives 2 minutes with remainder 5, so 2分钟5秒; 3725 gives 1
		// hour, (3725-3600)/60 = 2 minutes and 5 seconds, so 1小时2分钟5秒; 7200 gives 2小时, with the
		// zero parts left out.
		if(seconds < 60){
			strBuilder.append(seconds).append("秒");
		}else if(seconds < 3600){
			int min = (int)(seconds/60);
			int reseconds = (int)(seconds-min*60);
			strBuilder.append(min).append("分钟");
			if(reseconds>0){
				strBuilder.append(reseconds).append("秒");
			}
		}else{
			int hours = (int)(seconds/3600);
			int min = (int)((seconds-hours*60*60)/60);
			int reseconds = (int)(seconds-hours*60*60-min*60);
			strBuilder.append(hours).append("小时");
			if(min>0){
				strBuilder.append(min).append("分钟");
				if(reseconds>0){
					strBuilder.append(reseconds).append("秒");
				}
			}else{
				if(reseconds>0){
					strBuilder.append(min).append("分钟");
					strBuilder.append(reseconds).append("秒");
				}
			}
		}
		return strBuilder.toString();
	}
	
	/**
	 * 格式化距离
	 */
	public String formatDistance(float dis){
		StringBuilder strBuilder = new StringBuilder();
		// Only values strictly above 1000 switch to kilometres via
		// NumberUtil.formatNumber(dis/1000), so 1500 passes 1.5; at 1000 or below the raw float is
		// appended, so 1000 prints as 1000.0米.
		if(dis > 1000){
			strBuilder.append(NumberUtil.formatNumber(dis/1000)).append("公里");
		}else{
			strBuilder.append(dis).append("米");
		}
		return strBuilder.toString();
	}
	
	/**
	 * Joins the kept parts with " | " into the path_head TextView: a null or empty label, a
	 * negative time, a negative distance or a cost of 0 or less is left out. Example: ti 125,
	 * distance 800, cost 2 gives 2分钟5秒 | 800.0米 | 2.0元. The String startPoint and float distance
	 * parameters hide the fields of the same names inside this method; every call here passes null
	 * for the label.
	 */
	public void updatePathHead(String startPoint,long ti,float distance,float cost){
		StringBuilder strBuilder = new StringBuilder();
		if(!TextUtils.isEmpty(startPoint)){
			strBuilder.append(startPoint).append(" | ");
		}
		if(ti>=0){
			strBuilder.append(formatDuration(ti)).append(" | ");
		}
		//总距离
		if(distance>=0){
			strBuilder.append(formatDistance(distance));
			if(cost>0){
				strBuilder.append(" | ");
			}
		}
		if(cost>0){
			strBuilder.append(cost).append("元");
		}
		((TextView)findViewById(R.id.path_head)).setText(strBuilder.toString());
	}
	
	
	/**
	 * 控制显示的定位模式
	 * @param myLocationEnabled 是否显示定位
	 */
	public void setMyLocationVisible(boolean myLocationEnabled){
		aMap.a(myLocationEnabled);
	}
	/**
	 * 路线规划的查询
	 */
	public void searchRoute(){
		// With fromAndTo null, no loading message is shown and no search starts.
		if(fromAndTo!=null){
			showLoadingMessage("正在搜索...");
			//正在搜索就不搜了
			if(!searching){
				// Cleared again at the top of whichever result callback fires.
				searching = true;
				// Each case first swaps the tab icons, then issues an asynchronous query whose
				// answer arrives in the matching On...RouteSearched method.
				switch(routeMode){
				  case modeCar: //开车模式
						highlightCarTab();
						searchDriveRoute(fromAndTo);
				    break;
				  case modeBus: //公交模式
						highlightBusTab();
						searchBusRoute(fromAndTo);
					  break;
				  case modeWalk: //步行模式
						highlightWalkTab();
						searchWalkRoute(fromAndTo);
					break;
				}
			
			}
		}
		
	}
	/**
	 * 设置汽车的图标为高亮显示
	 */
	public void highlightCarTab()
	{
		carButton.setImageResource(R.drawable.route_icon_car_hl);
		busButton.setImageResource(R.drawable.route_icon_bus);
		footButton.setImageResource(R.drawable.route_icon_onfoot);
	}
	
	/**
	 * 搜索驾车路线规划
	 */
	public void searchDriveRoute(RouteSearch.FromAndTo fromAndTo){
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, driveStrategy, null, null ,"");
		// Asynchronous: the result comes back in onDriveRouteSearched through the listener
		// registered in bindClicks.
		routeSearch.calculateDriveRouteAsyn(query);
	}
	
	
	/**
	 * 设置公交的图标高亮显示
	 */
	public void highlightBusTab()
	{
		carButton.setImageResource(R.drawable.route_icon_car);
		busButton.setImageResource(R.drawable.route_icon_bus_hl);
		footButton.setImageResource(R.drawable.route_icon_onfoot);
	}
	
	/**
	 * 按公交线路规划进行搜索
	 */
	public void searchBusRoute(RouteSearch.FromAndTo fromAndTo){
		// city comes from the Intent extra and is null when that extra was absent.
		RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busStrategy, city , 1);
		//计算路径规划
		routeSearch.calculateBusRouteAsyn(query);
	}
	
	/**
	 * 设置行走的高亮图标显示
	 */
	public void highlightWalkTab(){
		carButton.setImageResource(R.drawable.route_icon_car);
		busButton.setImageResource(R.drawable.route_icon_bus);
		footButton.setImageResource(R.drawable.route_icon_onfoot_hl);
	}
	/**
	 * 设置为行走的规划进行搜索
	 */
	public void searchWalkRoute(RouteSearch.FromAndTo fromAndTo){
		RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkStrategy);
		//测量步行路径规划
		routeSearch.calculateWalkRouteAsyn(query);
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		// The tab buttons set routeMode before querying, so that the callback and
		// RoutePagerAdapter read the new mode; they go straight to the search methods rather than
		// through searchRoute.
		switch(v.getId()){
		  case R.id.btn_car:  //开车模式的按钮点击操作
				routeMode = modeCar;
				highlightCarTab();
				showLoadingMessage("正在搜索...");
				searchDriveRoute(fromAndTo);
		    break;
		  case R.id.btn_bus:  //公交模式的按钮点击操作
			 // The bus button repeats the 300 rule: a closer target is searched as a walk and the
			 // walk tab is lit instead.
			 if(distance < 300){
				  routeMode = modeWalk;
				  highlightWalkTab();
				  showLoadingMessage("正在搜索...");
				  searchWalkRoute(fromAndTo);
					showToast("距离太近，请参考步行路线");
			 }else{
				  routeMode = modeBus;
				  highlightBusTab();
				  showLoadingMessage("正在搜索...");
				  searchBusRoute(fromAndTo);
			 }
			break;
		  case R.id.btn_foot:  //步行模式的按钮点击操作
				routeMode = modeWalk;
				highlightWalkTab();
				showLoadingMessage("正在搜索...");
				searchWalkRoute(fromAndTo);
			break;
		  case R.id.btn_prev:  //上一步
			// currentPage - 1 or + 1 can fall outside the pages at either end; ViewPager clamps
			// the index to its item count.
			viewPager.setCurrentItem(currentPage - 1, true);
			break;
		  case R.id.btn_next:  //下一步
			viewPager.setCurrentItem(currentPage + 1, true);
			break;
		}
	}

	@Override
	public void onBackKey() {
		// Back opens MapAroundShow with the back animation and then finishes this activity.
		Utils.openActivity(MapRouteActivity.this,
				MapAroundShow.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
		mapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
		mapView.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		if(aMap!=null){
			aMap.f();
		}
		//销毁地图
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void a(LocationSource.OnLocationChangedListener listener) {
	}

	@Override
	public void a() {
	}

	
	/**
     * 公交路线的回调
     */
	@Override
	public void onBusRouteSearched(BusRouteResult busRouting, int errorCode) {
		// The in-flight flag and loading indicator are cleared before anything else, so every
		// error branch also ends the search.
		searching = false;
		dismissLoading();
		// Code 0 is the success branch; 27 and 32 get their own messages, and any other code is
		// shown in the toast text.
		switch(errorCode){
		  case 0:
			if(busRouting!=null && busRouting.b()!=null && busRouting.b().size()>0){
				// Only the first returned path is shown; other paths in the result are not used.
				BusPath path = busRouting.b().get(0);
				updatePathHead(null,path.g(),path.c(),path.a());
				// All three step lists are emptied, then busSteps takes this path's list;
				// stepCount, currentPage, createDetailViews and bindPagerAdapter must follow in
				// this order so the pager sees the new count and pages.
				if(busSteps!=null && busSteps.size()>0){
					busSteps.clear();
				}
				if(walkSteps!=null && walkSteps.size()>0){
					walkSteps.clear();
				}
				if(driveSteps!=null && driveSteps.size()>0){
					driveSteps.clear();
				}
				busSteps = path.f();
				stepCount = busSteps!=null?busSteps.size():0;
				currentPage = 0;
				createDetailViews();
				bindPagerAdapter();
			     //绘制路线
				
		          aMap.f();
		          // The overlay is built from this path with the Intent's start and end points;
		          // addToMap, showNodeMarkers and zoomToSpan are called on it in that order.
		          BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap, path , 
		        		  startPoint, endPoint);
		          routeOverlay.addToMap();
		          routeOverlay.showNodeMarkers();
		          routeOverlay.zoomToSpan();
			}else{
				//为空不符合的时候需要用步行规划进行搜索
				if(distance < 300){
					// With no bus path and a target under 300 away, routeMode becomes walk and
					// searchRoute is entered again; searching was already reset above, so the walk
					// query goes out.
					showToast("距离太近，请参看步行路线");
					routeMode = modeWalk;
					searchRoute();
				}else{
					showToast("搜索失败,没有找到可行的路线");
				}
			}
			break;
		  case 27:
			  showToast("搜索失败,请检查网络连接！");
			break;
		  case 32:
			  showToast("搜索失败，关键字可能无效");
			break;
		  default:
			  showToast("未知错误，请稍后重试!错误码为:"+errorCode);		  
			break;
		}
	}
	
	/**
     * 驾车路线结果回调 （按公交分析此处也是按每条路线步骤显示）
     */
	@Override
	public void onDriveRouteSearched(DriveRouteResult driveRouting, int errorCode) {
		searching = false;
		dismissLoading();
		switch(errorCode){
		  case 0:
			if(driveRouting!=null && driveRouting.b()!=null && driveRouting.b().size()>0){
				DrivePath path = driveRouting.b().get(0);
				updatePathHead(null,path.g(),path.c(),path.b());
				//清理之前的路线数据
				if(busSteps!=null && busSteps.size()>0){
					busSteps.clear();
				}
				if(walkSteps!=null && walkSteps.size()>0){
					walkSteps.clear();
				}
				if(driveSteps!=null && driveSteps.size()>0){
					driveSteps.clear();
				}
				// Same sequence as the bus callback but with driveSteps and a DrivingRouteOverlay;
				// an empty result only shows a toast, with no walk fallback.
				driveSteps = path.e();
				stepCount = driveSteps!=null?driveSteps.size():0;
				currentPage = 0;
				createDetailViews();
				bindPagerAdapter();
				//绘制路线
				
		          aMap.f();
		          DrivingRouteOverlay routeOverlay = new DrivingRouteOverlay(this, aMap, path , 
		        		  startPoint, endPoint);
		          routeOverlay.addToMap();
		          routeOverlay.showNodeMarkers();
		          routeOverlay.zoomToSpan();
			}
			else{
				showToast("搜索失败,没有找到可行的路线");
			}
			break;
		  case 27:
			  showToast("搜索失败,请检查网络连接！");
			break;
		  case 32:
			  showToast("搜索失败，关键字可能无效");
			break;
		  default:
			  showToast("未知错误，请稍后重试!错误码为:"+errorCode);		  
			break;
		}
	}
	
	/**
     * 步行路线
     */
	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouting, int errorCode) {
		searching = false;
		dismissLoading();
		switch(errorCode){
		  case 0:
			if(walkRouting!=null && walkRouting.a()!=null && walkRouting.a().size()>0){
				WalkPath path = walkRouting.a().get(0);
				// Passes -1 as the cost, so updatePathHead leaves the price part out.
				updatePathHead(null,path.g(),path.c(),-1);
				//清理公交和步行
				if(walkSteps!=null && walkSteps.size()>0){
					walkSteps.clear();
				}
				if(busSteps!=null && busSteps.size()>0){
					busSteps.clear();
				}
				//清理驾车数据
				if(driveSteps!=null && driveSteps.size()>0){
					driveSteps.clear();
				}
				// walkSteps also feeds getTurnIconRes and getRoadName, which index it by page
				// position.
				walkSteps = path.d();
				stepCount = walkSteps!=null?walkSteps.size():0;
				currentPage = 0;
				createDetailViews();
				bindPagerAdapter();
				
			    //绘制路线

		          aMap.f();
		          WalkRouteOverlay routeOverlay = new WalkRouteOverlay(this, aMap, path , 
		        		  startPoint, endPoint);
		          routeOverlay.addToMap();
		          routeOverlay.showNodeMarkers();
		          routeOverlay.zoomToSpan();
			}
			else{
				showToast("搜索失败,没有找到可行的路线");
			}
			break;
		  case 27:
			  showToast("搜索失败,请检查网络连接！");
			break;
		  case 32:
			  showToast("搜索失败，关键字可能无效");
			break;
		  default:
			  showToast("未知错误，请稍后重试!错误码为:"+errorCode);		  
			break;
		}
	}
	
	
	/**
	 * 创建ViewPager的适配器绑定对应的数据
	 */
	class RoutePagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			// Counts the list matching the current routeMode, 0 when that list is null; after a
			// successful callback this equals stepCount. If detailViews holds fewer views,
			// instantiateItem returns null for the rest.
			int size = 0;
			switch(routeMode){
			  case modeBus:  //公交路线
				if(busSteps!=null){
					size = busSteps.size();
				}
				
				break;
			  case modeWalk: //步行路线
				if(walkSteps!=null){
					size = walkSteps.size();
				}
					
				break;
			  case modeCar:  //驾车路线
				if(driveSteps!=null){
					size =driveSteps.size();
				}
					
				break;
			}
			return size;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return view ==object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the container but keeps it in detailViews, so it can be added
			// again when the page returns.
			if(detailViews!=null && position < detailViews.size()){
				container.removeView(detailViews.get(position));
			}
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if(detailViews!=null && detailViews.size()>position){
				view = detailViews.get(position);
				DetailViewHolder viewHolder;
				// The tag holds the DetailViewHolder, so the child lookups run only the first time
				// each inflated view is instantiated; views fresh from createDetailViews start
				// untagged.
				if(view.getTag()==null){
					viewHolder = new DetailViewHolder();
					viewHolder.layoutNext = (LinearLayout) view.findViewById(R.id.layout_next);
					viewHolder.fromDirection = (TextView) view.findViewById(R.id.from_direction);
					viewHolder.nextDirection = (TextView) view.findViewById(R.id.next_direction);
					viewHolder.fromTitle = (TextView) view.findViewById(R.id.from_title);
					viewHolder.nextTitle = (TextView) view.findViewById(R.id.next_title);
					viewHolder.nextDirectionImg = (ImageView) view.findViewById(R.id.next_direction_img);
					view.setTag(viewHolder);
				}else{
					//有的话从Tag上面拿
					viewHolder = (DetailViewHolder) view.getTag();
				}
				
				// Added to the container before binding; the bind method chosen by routeMode then
				// fills the text and icons for this position.
				container.addView(view);
				switch(routeMode){
				  case modeBus:  //公交路线
					bindBusStep(view,viewHolder,position);
					break;
				  case modeWalk: //步行路线
					bindWalkStep(view,viewHolder,position);
					break;
				  case modeCar:  //驾车路线
					bindDriveStep(view,viewHolder,position);
					break;
				}
			}
			return view;
		}

		/**
		 * 按驾车绑定每条数据
		 * @param groupPosition 
		 */
		public void bindDriveStep(View groupView ,DetailViewHolder viewHolder,int groupPosition){
			// Out-of-range positions and null steps hide the whole page.
			if(driveSteps!=null && groupPosition < driveSteps.size()){
			     DriveStep routeStep = driveSteps.get(groupPosition);				
					if(routeStep!=null){
						int drivedr = R.drawable.transfer_remind_icon_riding;
						String fromText = "";//进入路线提示 
						String nextText = ""; //下一条路线提示
						// Page 0 is labelled 起点 and the last page, stepCount-1, 终点, each with its
						// own icon, while middle pages use the riding icon and 驾车; every page
						// shows the step's a() text, or a fixed fallback when it is empty. With a
						// single step, position 0 matches first and gets the start style.
						if(groupPosition == 0){
							drivedr = R.drawable.transfer_remind_icon_start;
							nextText = routeStep.a();  //第一条是从哪里出发
							if(TextUtils.isEmpty(nextText)){
								nextText ="从 我的位置 出发";
							}
							fromText = "起点";
						}else if(groupPosition ==(stepCount-1)){//最后一条为终点
							drivedr = R.drawable.transfer_remind_icon_finish;
							nextText = routeStep.a();
							if(TextUtils.isEmpty(nextText)){
								nextText ="到达目的地";
							}
							fromText = "终点";
						}else{
							nextText = routeStep.a();
							if(TextUtils.isEmpty(nextText)){
								nextText ="无导航描述信息";
							}
							fromText = "驾车";
						}
						
						
						// setCompoundDrawables draws the drawable with the bounds it already has,
						// so they are set to its minimum size first; the icon sits above the text.
						Drawable drawable = getResources().getDrawable(drivedr);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						viewHolder.fromDirection.setCompoundDrawables(null, drawable, null, null);
						viewHolder.nextTitle.setText(nextText);
						viewHolder.fromDirection.setText(fromText);
						viewHolder.fromTitle.setText("");
						// The next-direction row is hidden on drive pages.
						viewHolder.layoutNext.setVisibility(View.GONE);
					}else{
						groupView.setVisibility(View.GONE);
					}
			}else{
				groupView.setVisibility(View.GONE);
			}
		}
		
		
		/**
		 * 按公交绑定每条数据
		 * @param groupPosition 
		 */
		public void bindBusStep(View groupView ,DetailViewHolder viewHolder,int groupPosition){
			if(busSteps!=null && groupPosition < busSteps.size()){
				BusStep routeStep = busSteps.get(groupPosition);
				if(routeStep==null){
					groupView.setVisibility(View.GONE);
				}else{
					// Set visible explicitly because the same cached view may have been hidden by
					// an earlier bind.
					groupView.setVisibility(View.VISIBLE);
					String nextText = ""; // 下面 公交 步行的地方
					int busRes = R.drawable.transfer_remind_icon_riding;
					String busText = "";
					String startText = "";
					System.out.println("totalStep=="+stepCount+"==size=="+busSteps.size());
					// The first and last pages always show fixed start and finish text, whatever
					// their step holds; only middle pages read the step.
					if(groupPosition == 0){
						busRes = R.drawable.transfer_remind_icon_start;
						nextText = "从 我的位置 出发";
						busText = "起点";
					}else if(groupPosition ==(stepCount-1)){
						busRes = R.drawable.transfer_remind_icon_finish;
						nextText = "到达目的地";
						busText = "终点";
					}else{
						// A middle step with a walk item is shown as walking, using the a() text
						// of its first walk sub-step; otherwise its bus line supplies the text.
						RouteBusWalkItem walkItem = routeStep.a();
						System.out.println("==walk=="+walkItem+"==total_step=="+stepCount);
						//标识为步行从前往后
						if(walkItem!=null){
							busRes = R.drawable.transfer_remind_icon_wark;
							List<WalkStep> steps = walkItem.d();
							if(steps!=null && steps.size()>0){
								WalkStep step = steps.get(0);
								nextText = step!=null?step.a():"";
							}
							if(TextUtils.isEmpty(nextText)){
								nextText = "无步行描述信息";
								busText = "步行";
							}else{
								busText = "步行";
							}
						}else{
							RouteBusLineItem busLine = routeStep.b();
							if(busLine!=null){
								busRes = R.drawable.transfer_remind_icon_riding;
								startText = busLine.b(); //怎么走
								//乘坐站数
								if(busLine.s()>0){
									startText += "("+busLine.s()+"站)";
								}
								// When c() equals 地铁, the step's d() is appended in parentheses
								// and the label becomes 地铁, otherwise 公交.
								nextText = busLine.p()+"->"+busLine.q();
								//是否为地铁
								if(busLine.c()!=null && busLine.c().equals("地铁")){
									nextText += "("+routeStep.d()+")";
									busText = "地铁";
								}else{
									busText = "公交";
								}
							}else{
								busRes = R.drawable.transfer_remind_icon_riding;
								busText = "公交";
								nextText = "无公交描述信息";
							}
						}
					}
					
					Drawable drawable = getResources().getDrawable(busRes);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					viewHolder.fromDirection.setCompoundDrawables(null, drawable, null, null);
					viewHolder.fromDirection.setText(busText);
					viewHolder.layoutNext.setVisibility(View.GONE);
					viewHolder.fromTitle.setText(startText);
					viewHolder.nextTitle.setText(nextText);
				}
			}else{
				groupView.setVisibility(View.GONE);
			}
		}

		/**
		 * 步行
		 * @param groupPosition 
		 * @param viewHolder 
		 */
		public void bindWalkStep(View groupView,DetailViewHolder viewHolder,int groupPosition){
			// zou15 stays when no branch below assigns another icon, which happens on the last
			// page and on page 0 when stepCount is 2 or less.
			int fromRes = R.drawable.zou15;
			if(walkSteps!=null && groupPosition < walkSteps.size()){
				WalkStep routeStep = walkSteps.get(groupPosition);				
				if(routeStep==null){
					groupView.setVisibility(View.GONE);
				}else{
					groupView.setVisibility(View.VISIBLE);
					// Stays -1 unless a branch fills it; -1 later hides the next-direction row.
					int toRes = -1;
					//从哪里行走到底哪里去
					if(groupPosition == 0){
						// Page 0 shows the next road only when stepCount is at least 3: with
						// stepCount 2 the test 1 < 1 fails, and the page reads 从 我的位置 到达 目的地.
						if(groupPosition<(stepCount-1) && (groupPosition+1)<(stepCount-1)){
							fromRes = getTurnIconRes(groupPosition);
							viewHolder.fromTitle.setText("从  "+getRoadName(groupPosition)+" 进入");
							viewHolder.nextTitle.setText(getRoadName(groupPosition+1));
							viewHolder.layoutNext.setVisibility(View.VISIBLE);
							toRes = getTurnIconRes(groupPosition+1);
						}else{
							viewHolder.fromTitle.setText("从  "+getRoadName(groupPosition)+" 到达");
							viewHolder.nextTitle.setText("目的地");
						}
					}else if(groupPosition ==(stepCount-1)){
						viewHolder.fromTitle.setText("从  "+getRoadName(groupPosition)+" 到达");
						viewHolder.nextTitle.setText("目的地");
						viewHolder.layoutNext.setVisibility(View.GONE);
					}else{
						// Middle pages pair this step's turn icon and road with those of the next
						// step, and a next icon of -1 falls back to zou9. The GONE set on
						// layoutNext here is replaced further down, since toRes is then never
						// negative.
						fromRes = getTurnIconRes(groupPosition);
						//拼接第一个任务
						viewHolder.layoutNext.setVisibility(View.GONE);
						viewHolder.fromTitle.setText("从  "+getRoadName(groupPosition)+" 进入");
						viewHolder.nextTitle.setText(getRoadName(groupPosition+1));
						
						toRes = getTurnIconRes(groupPosition+1);
						if(toRes<0){
							toRes = R.drawable.zou9;
						}
					}
					String actionName = routeStep.g();
					String roadName = routeStep.c();
					String orientation = routeStep.a();
					String oris = routeStep.b();
					System.out.println("action=="+actionName+"=road="+roadName+"==dir=="+orientation+"===ori=="+oris);
					// A -1 from getTurnIconRes falls back to zou_start.
					if(fromRes<0){
						fromRes = R.drawable.zou_start;
					}
					Drawable drawable = getResources().getDrawable(fromRes);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					// Unlike on bus and drive pages, the walk icon sits below the text.
					viewHolder.fromDirection.setCompoundDrawables(null, null, null, drawable);
					if(toRes<0){
						viewHolder.layoutNext.setVisibility(View.GONE);
					}else{
						viewHolder.layoutNext.setVisibility(View.VISIBLE);
						viewHolder.nextDirectionImg.setImageResource(toRes);
					} 
					// Example: a step d() of 250 shows 250.0米后; 1500 shows the formatted
					// kilometres followed by 后.
					viewHolder.fromDirection.setText(formatDistance(routeStep.d())+"后");
				}
				
			}else{
				groupView.setVisibility(View.GONE);
			}
		}
		
		/**
		 * 根据步行动作获取转向图标，没有时返回-1
		 */
		public int getTurnIconRes(int groupPosition){
			// Returns -1 for a position outside 0..stepCount-1, a null walkSteps, a null step or
			// an empty g() text; page 0 always gets zou_start without reading the list.
			if(groupPosition < 0 || groupPosition > (stepCount-1)){
				return -1;
			}else if(groupPosition==0) {
				return R.drawable.zou_start;
			}else if(walkSteps==null){
				return -1;
			}else{
				WalkStep step = walkSteps.get(groupPosition);
				if(step==null){
				   return -1;
				}else{
				   String action = step.g();
				   if(TextUtils.isEmpty(action)){
					  return -1;
				   }else{
						// Order matters: 左转, 右转, 左前方 and 右前方 are tested before the bare 左 and 右,
						// so 向左前方 yields zou4 and not zou6. Text with neither 左 nor 右 reaches
						// zou9.
						if(action.indexOf("左转")>-1){
							return R.drawable.zou2;
						}else if(action.indexOf("右转")>-1){
							return R.drawable.zou3;
						}else if(action.indexOf("左前方")>-1){
							return R.drawable.zou4;
						}else if(action.indexOf("右前方")>-1){
							return R.drawable.zou5;
						}else if(action.indexOf("左")>-1){
							return R.drawable.zou6;
						}else if(action.indexOf("右")>-1){
							return R.drawable.zou7;
						}
				   }
				}
			}
			return R.drawable.zou9;
		}
		
		/**
		 * 获取步骤对应的道路名称
		 */
		public String getRoadName(int groupPosition){
			// Page 0 or below is always 我的位置, and a position past the last step is 目的地; otherwise
			// the step's c() text is returned, or 无名道路 when the list, the step or that text is
			// missing.
			if(groupPosition<=0){
				return "我的位置";
			}else if(groupPosition>(stepCount-1)){
				return "目的地";
			}else if(walkSteps==null){
				return "无名道路";
			}else{
				WalkStep step = walkSteps.get(groupPosition);
				if(step==null){
					return "无名道路";
				}else if(TextUtils.isEmpty(step.c())){
					return "无名道路";
				}else{
					return step.c();
				}
			}
			
		}



	}
	
	/**
	 * Caches the child views of one inflated detail page; instantiateItem stores it as the view's
	 * tag.
	 */
	class DetailViewHolder {
		TextView fromDirection;
		TextView fromTitle;
		TextView nextDirection;
		TextView nextTitle;
		LinearLayout layoutNext;
		ImageView nextDirectionImg;
	}

}
