/*
 * Shows a pull-to-refresh list of switch devices whose types are 1 to 12, loaded through a
 * DeviceController whose results reach SelectSwitchDataCallback. Like the single-switch list, it
 * reads profiles_id and is_from_action before the base onCreate, starts loading from initViews,
 * and renders the list in onExit. Taps on list items are handled by SelectSwitchItemClickListener.
 * Back returns to ActionSetActivity when is_from_action is 1 and to SceneSetActivity otherwise.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

/**
 * 开关列表界面
 */
public class SelectSwitch extends BaseActivity {
	//listview
	ListView listView;
	//adapter
	GenericAdapter<Door> adapter;
	//加载数据
	DeviceController loader;
	//cache list
	ArrayList<Door> doors;
	//inflater
	LayoutInflater inflater;
	//刷新ListView
	PullToRefreshListView refreshList;
	//场景ID
	int profilesId;
	//是否加载成功
	boolean loaded;
	//从何界面跳转过来
	int isFromAction;    //0:从场景设置界面   1：从动作设置界面跳转过来
	//标签名
	String label = "";
	//返回
	View.OnClickListener clickListener12 = new SelectSwitchBackListener(this);
	//数据加载完成监听
	ControllerListener<Door> loadListener = new SelectSwitchDataCallback(this);
	//adapter listener
	GenericAdapter.ItemBinder adapterListener = new SelectSwitchListAdapter(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so the fields are set whatever the base onCreate
		// goes on to call.
		readExtras();
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void initData() {
		setContentView(R.layout.app_scene_activity);
		initViews();
	}
	
	/**
	 * 读取参数
	 */
	public void readExtras(){
		Intent intent = getIntent();
		if(intent !=null){
			profilesId = intent.getIntExtra("profiles_id", 0);
			isFromAction = intent.getIntExtra("is_from_action", 0);
		}
		Log.record(getApplicationContext(), SelectSwitch.class.getName(), "开关列表界面", "进入开关列表界面", null);
	}
	
	@Override
	public void initViews() {
		super.initViews();
		//init ListView
		initListView();
		//init title name
		titleName.setText(R.string.scene_switch_lists);
		//hide
		operationBtn.setVisibility(View.INVISIBLE);
		//start load data
		onReady();
		//bind click
		bindClicks();
	}
	
	/**
	 * initialize ListView
	 */
	public void initListView(){
		refreshList = (PullToRefreshListView)findViewById(R.id.listView);
		//listener
		refreshList.setOnRefreshListener(new SelectSwitchRefreshListener(this));
		listView = refreshList.getRefreshableView();
	}

	/**
	 * Creates the loader with loadListener, then issues the request through onLoginAction.
	 */
	@Override
	public void onReady() {
		// 实例化
		loader = new DeviceController(this, loadListener);
		//加载数据
		onLoginAction();
	}
	
	@Override
	public void onLoginAction() {
		//显示对话框
		showLoadingMessage(getString(R.string.router_loading_label));
		//请求设备列表
		StringBuilder builder = new StringBuilder();
		// Hex int literals are appended as decimal text, so range becomes
		// "1,2,3,4,5,6,7,8,9,10,11,12".
		builder.append(0x01).append(",").append(0x02).append(",").append(0x03)
				.append(",").append(0x04).append(",").append(0x05)
				.append(",").append(0x06).append(",").append(0x07)
				.append(",").append(0x08).append(",").append(0x09)
				.append(",").append(0x0A).append(",").append(0x0B)
				.append(",").append(0x0C);
		String range = builder.toString();
		// Uses the two-argument loadDevices, unlike the single-switch screens, which pass two
		// extra flags.
		loader.loadDevices(range, 0x7);
	}
	
	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		//if is not request data,then reload data
		if(!loaded){
			// Retries only while loaded is false, so a finished load is not repeated when the
			// network returns.
			onLoginAction();
		}
	}
	
	@Override
	public void bindClicks() {
		//OnClick listener
		backTitle.setOnClickListener(clickListener12);
	}
	
	@Override
	public void onExit() {
		// A null list becomes an empty one, so an empty or missing result shows the no-data status
		// instead of failing.
		if(doors == null)
			doors = new ArrayList<Door>();
		if(doors.size() > 0){
			listView.setVisibility(View.VISIBLE);
			hideStatus();
		}else{
			showStatus(getString(R.string.request_no_data));
		}
		// The adapter and item-click listener are built on the first call only; later calls pass
		// the new list through setData.
		if(adapter == null){
			inflater = LayoutInflater.from(this);
			//init adapter
			adapter = new GenericAdapter<Door>(this, doors, adapterListener);
			listView.setDividerHeight(0);
			listView.setSelector(android.R.color.transparent);
			listView.setAdapter(adapter);
			//bind click
			listView.setOnItemClickListener(new SelectSwitchItemClickListener(this));
		}else{
			//刷新数据
			adapter.setData(doors);
		}
	}

	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), SelectSwitch.class.getName(), "开关列表界面", "退出开关列表界面", null);
		//点击返回按钮
		if(isFromAction ==1){
			//跳转到动作设置界面
			Utils.startIntent(this, new Intent(this, ActionSetActivity.class).putExtra("profiles_id", profilesId), Utils.ANIM_BACK);
		}else{
			//则跳转到场景设置界面
			Utils.startIntent(this, new Intent(this, SceneSetActivity.class).putExtra("profiles_id", profilesId), Utils.ANIM_BACK);
		}
		//结束
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through onBackKey and is consumed; other keys fall through to the base
		// class.
		boolean flag = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onBackKey();
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onDestroy() {
		// Releases the loader and drops the adapter and list view before the base teardown.
		if(loader != null)
			loader.release();
		adapter = null;
		listView = null;
		super.onDestroy();
	}
	
	
	/**
	 * viewholder
	 *
	 */
	class ViewHolder{
		LinearLayout container;
		ImageView icon;
		TextView label;
	}
}
