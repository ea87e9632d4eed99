/*
 * Lists the user's devices so one can be chosen for a scene or linkage step, then opens the
 * matching key page. DevicePresenter loads the list and reports through deviceCallback, and onExit
 * binds devices to the list or shows a no-data status. openKeyPage sends type 5 devices to
 * RCSoundActivity and every other type to SelectKey. Both carry relativeTime, profilesId and the
 * back class, and both are started for result with request code 1. Back returns to backClass,
 * taken from the back_classname extra with SceneSetActivity as the default, and passes profiles_id
 * along.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.app.smarthome.RCSoundActivity;
import com.lorviren.view.model.table.Device;
import com.lorviren.view.utils.LoadingDialog;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

/**
 * 描述：用于选择代表遥控器
 *
 */
public class SelectAppliance extends BaseActivity {
 
	ListView listView;
	GenericAdapter<Device> adapter;
	DevicePresenter deviceLoader;
	ArrayList<Device> devices;
	
	LayoutInflater inflater;
	int relativeTime;
	
	int profilesId;
	Device selectedDevice;
	LoadingDialog helper;
	boolean refreshed;
	
	String pendingKey;
	Handler handler;
	PullToRefreshListView refreshListView;
	byte irType = (byte) 0xe0;
	
	final byte requestCode = 101;
	/**
	 * Replaced in loadIntentExtras when back_classname names a class that can be loaded; otherwise
	 * the default stays.
	 */
	Class backClass = SceneSetActivity.class; //返回的类名由上个界面决定
	GenericAdapter.ItemBinder adapterCallback = new ApplianceBinder(this);
	View.OnClickListener backClickListener = clickListener;
	DevicePresenter.ResultCallback deviceCallback = new DeviceLoadCallback(this);
 	ControllerListener<Device> selectListener;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so relativeTime, profilesId and backClass are set before any
		// setup the base class performs.
		loadIntentExtras();
		super.onCreate(savedInstanceState);
	}
	
	
	public void loadIntentExtras() {
		Intent intent = getIntent();
		if(intent != null) {
			relativeTime = intent.getIntExtra("relative_time", 0);
			profilesId = intent.getIntExtra("profiles_id", 0);
			String classname = intent.getStringExtra("back_classname");
			if(!TextUtils.isEmpty(classname)) {
				try {
					backClass = Class.forName(classname);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println("==profiles_id===" + profilesId);
		Log.record(getApplicationContext(), SelectAppliance.class.getName(), "电器列表界面", "进入电器列表界面", null);
	}
	
	@Override
	public void initData() {
		setContentView(R.layout.app_scene_activity);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		initRefresh();
		titleName.setText(R.string.scene_appliance_lists);
		operationBtn.setVisibility(View.INVISIBLE);
		onReady();
		bindClicks();
	}

	public void initRefresh() {
		refreshListView = (PullToRefreshListView)findViewById(R.id.listView);
		refreshListView.setOnRefreshListener(new ApplianceRefreshListener(this));
		listView = refreshListView.getRefreshableView();
	}


	@Override
	public void onReady() {
		backTitle.setOnClickListener(backClickListener);
		deviceLoader = new DevicePresenter(this, deviceCallback, -1);
		// The first load starts as soon as the presenter exists.
		loadDevices(true);
	}
	

	public void loadDevices(boolean finish) {
		// Every load shows the loading message and then asks the presenter to refresh, passing the
		// finish flag through unchanged.
		showLoadingMessage(getString(R.string.router_loading_label));
		deviceLoader.refresh(finish);
	}
    
	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		// A restored network triggers a reload only while refreshed is still false.
		if(!refreshed) {
			loadDevices(true);
		}
	}
	

	@Override
	public void bindClicks() {
		// Replaces the base binding with the back-title listener alone, which onReady already set
		// through backClickListener.
		backTitle.setOnClickListener(clickListener);
			}
 	
 	public void openKeyPage(final String irSn, final byte irType) {
		// selectedDevice must be set before this is called, since its type picks the target page.
		if(selectedDevice.getType() == 5) {
			Intent intent = new Intent();
			// For type 5 the ids and the back class go inside a nested rc_params bundle, with the
			// class under back_class_name rather than back_classname.
			Bundle bundle = new Bundle();
			bundle.putInt("device_id", selectedDevice.getDeviceId());
			bundle.putInt("rc_id", selectedDevice.getRcId());
			bundle.putString("back_class_name", backClass.getName());
			intent.putExtra("device_type", selectedDevice.getType());
			intent.putExtra("relative_time", relativeTime);
			intent.putExtra("device_name", selectedDevice.getName());
			intent.putExtra("profiles_id", profilesId);
			intent.putExtra("ir_sn", irSn);
			intent.putExtra("select_key", true);
			// ir_type is sent as an int here: the byte 0xe0 masked with 0xff gives 224 instead of
			// -32, while the other branch sends the byte itself.
			intent.putExtra("ir_type", irType & 0xff);
			Log.debug("profiles_id===" + profilesId);
			intent.putExtra("rc_params", bundle);
			intent.setClass(this, RCSoundActivity.class);
			Utils.openActivityForResult(this, intent, 1);
		}else {
			// A linkage's sensor, action and times (device_sn, action, time1, time2, week) go on to SelectKey.
			Intent intent = new Intent().putExtras(getIntent());
			intent.putExtra("device_id", selectedDevice.getDeviceId());
			intent.putExtra("rc_id", selectedDevice.getRcId());
			intent.putExtra("device_type", selectedDevice.getType());
			intent.putExtra("relative_time", relativeTime);
			intent.putExtra("device_name", selectedDevice.getName());
			intent.putExtra("profiles_id", profilesId);
			intent.putExtra("ir_sn", irSn);
			intent.putExtra("back_classname", backClass.getName());
			intent.putExtra("ir_type", irType);
			Log.debug("profiles_id===" + profilesId);
			intent.setClass(this, SelectKey.class);
			Utils.openActivityForResult(this, intent, 1);
		}
	}
	
	
	@Override
	public void onExit() {
		// A null list becomes empty so that the adapter and the no-data status both work before
		// any load succeeds.
		if(devices == null) {
			devices = new ArrayList<Device>(0);
		}
		if(devices.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			hideStatus();
 			
		}else {
			showStatus(getString(R.string.request_no_data));
		}
		// The adapter and list styling are set up once; later results only swap the data.
		if(adapter == null) { 
	    	inflater = LayoutInflater.from(this);
	    	adapter = new GenericAdapter<Device>(this, devices, adapterCallback);
	    	listView.setDividerHeight(0);
	    	listView.setSelector(android.R.color.transparent);
	    	listView.setAdapter(adapter);
	    	listView.setOnItemClickListener(new ApplianceItemClickListener(this));
    	}else {
    		adapter.setData(devices);
    	}	
	}
	
	
	class ApplianceItemHolder {
		ImageView iconView;
		TextView nameView;
	}
 	
	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), SelectAppliance.class.getName(), 
				"电器列表界面", "退出电器列表界面", null);
		// Falls back to SceneSetActivity if backClass has been cleared.
		if(backClass == null) {
			backClass = SceneSetActivity.class;
		}
		Utils.startIntent(this, new Intent(this, backClass).putExtra("profiles_id", profilesId), Utils.ANIM_BACK);
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The hardware back key goes to onBackKey and is consumed, so the base class's back
		// handling is skipped for it.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
			result = true;
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
 	
 	@Override
 	protected void onDestroy() {
 		selectListener = null;
 		// The presenter is released and dropped, along with the adapter and the list, before the
 		// base class's onDestroy runs.
 		if(deviceLoader != null) {
 			deviceLoader.release();
 			deviceLoader = null;
 		}
 		adapter = null;
 		listView = null;
 		dismissLoading();
 		System.gc();
 		super.onDestroy();
 	}

}
