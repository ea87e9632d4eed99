/*
 * Shows a pull-to-refresh list of devices loaded through a DeviceController for the type list
 * "80,81,82", and hands the chosen device on to SelectSingleSwitchAction. Extras are read before
 * the base onCreate runs. Loading starts from initViews through onReady, and onExit renders
 * whatever is then held in doors. It also keeps a per-IR-serial cache that hasValue consults, and
 * can post a serial lookup whose reply goes to SelectSingleSwitchStatusCallback. Back navigation
 * returns to ActionSetActivity when is_from_action is 1, and to SceneSetActivity otherwise.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.LoadingDialog;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 单火开关列表界面
 */
public class SelectSingleSwitch extends BaseActivity {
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
	//loading dalog helper
	LoadingDialog helper;
	//时间
	int relativeTime;
	//场景ID
	int profilesId;
	//刷新ListView
	PullToRefreshListView refreshList;
	//请求网络对象
	NetClient netClient;
	//handler
	Handler handler;
	/**
	 * Door sent as "device_obj" by returnResult; no code in this class assigns it, so it must be
	 * set from outside before returnResult runs or a null parcelable is forwarded.
	 */
	Door device;
	//是否加载成功
	boolean loaded;
	//state
	int isFromAction; //0 场景设置界面  , 1 动作设置界面
	//默认type
	byte defaultIrType = (byte)0xE0;
	final byte code = 0x65;
	//cache ir type ir_sn
	HashMap<String , Entry> cache = new HashMap<String , Entry>();
	String text;
	String irSn;
	//listener
	GenericAdapter.ItemBinder adapterListener = new SelectSingleSwitchListAdapter(this);
	//listener1
	View.OnClickListener clickListener11 = new SelectSingleSwitchBackListener(this);
	//load listener
	ControllerListener<Door> loadListener = new SelectSingleSwitchDataCallback(this);
	
	/**
	 * 判断是否含有IR类型
	 * @param irSN
	 * @return
	 */
	public boolean hasValue(String irSN){
		// True only when the cache holds an Entry for irSN whose name is non-empty; an empty
		// cache, a missing key or an Entry with a null or empty name all give false.
		if(cache !=null && cache.size() > 0 ){
			Entry entry = cache.get(irSN);
			if(entry !=null){
				String name = entry.getName();
				if(!TextUtils.isEmpty(name)){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the extras before super.onCreate, so profilesId and isFromAction are already set
		// whatever the base onCreate goes on to call.
		readExtras();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 读取参数
	 */
	public void readExtras(){
		Intent intent = getIntent();
		// With no intent all three fields stay 0, so back navigation falls to SceneSetActivity.
		if(intent != null){
			relativeTime = intent.getIntExtra("relative_time", 0);
			profilesId = intent.getIntExtra("profiles_id", 0);
			isFromAction = intent.getIntExtra("is_from_action", 0);
		}
		Log.record(getApplicationContext(), SelectSingleSwitch.class.getName(), "单火开关列表界面", "进入单火开关列表界面", null);
	}
	
	@Override
	public void initData() {
		// The layout must be in place before initViews, because initListView looks up
		// R.id.listView in it.
		setContentView(R.layout.app_scene_activity);
		initViews();
	}
	
	@Override
	public void initViews() {
		// Runs first; titleName, operationBtn and backTitle used below are inherited fields.
		super.initViews();
		//init ListView
		initListView();
		//init title name
		titleName.setText(R.string.scene_singleSwitch_lists);
		//设置右上角按钮
		operationBtn.setCompoundDrawables(null, null, null, null);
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
		refreshList.setOnRefreshListener(new SelectSingleSwitchRefreshListener(this));
		// The adapter and item clicks go on the wrapped inner ListView, not on the refresh
		// wrapper.
		listView = refreshList.getRefreshableView();
	}

	/**
	 * Creates the loader with loadListener, then calls loadDoors, which shows the loading message
	 * and requests the "80,81,82" device list; loadDoors ignores its boolean argument.
	 */
	@Override
	public void onReady() {
		// 实例化
		loader = new DeviceController(this, loadListener);
		//加载数据
		loadDoors(true);
	}
	
	/**
	 * 加载开关
	 * @param is
	 */
	public void loadDoors(boolean is){
		//显示对话框
		showLoadingMessage(getString(R.string.router_loading_label));
		//请求设备列表
		loader.loadDevices("80,81,82", 0x7, true, false);
	}
	
	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		//if is not request data,then reload data
		if(!loaded){
			// Reloads only while loaded is false, so a list that has already arrived is not
			// fetched again.
			loadDoors(true);
		}
	}

	@Override
	public void bindClicks() {
		//OnClick listener
		backTitle.setOnClickListener(clickListener);
		// The handler is created after onReady has already sent the request, and onDestroy drops
		// it.
		handler = new SelectSingleSwitchHandler(this);
	}

	
	/**
	 * 返回一个结果
	 */
	public void returnResult(String  irSN,byte irType){
		//跳转到添加动作界面
		Intent intent = new Intent();
		//跳转到添加动作界面
		intent.setClass(this, SelectSingleSwitchAction.class);
		//传入数据
		Bundle extras=new Bundle();
		//设备
		extras.putParcelable("device_obj", device);
		//场景ID
		extras.putInt("profiles_id", profilesId);
		//ir sn
		extras.putString("ir_sn", irSN);
		//ir type
		extras.putByte("ir_type", irType);
		//是否从动作设置界面进入
		extras.putInt("action", isFromAction);
		// These keys must match SelectSingleSwitchAction.readExtras: device_obj, profiles_id,
		// ir_sn, ir_type and action; that screen's back path sends is_from_action back here.
		intent.putExtras(extras);
        //启动新的界面 CODE
        Utils.startIntent(this,intent, Utils.ANIM_FORWARD);
		//结束本界面
		finish();
	}

	@Override
	public void onLoaded() {

	}
	
	
	@Override
	public void onExit() {
		// A null list becomes an empty one, so the adapter is never built on null and an empty
		// result shows the no-data status.
		if(doors == null)
			doors = new ArrayList<Door>(0);
		if(doors.size() > 0){
			listView.setVisibility(View.VISIBLE);
			hideStatus();
		}else{
			showStatus(getString(R.string.request_no_data));
		}
		// The adapter, list styling and item-click listener are set up on the first call only;
		// later calls just pass the new list through setData.
		if(adapter == null){
			inflater = LayoutInflater.from(this);
			//init adapter
			adapter = new GenericAdapter<Door>(this, doors, adapterListener);
			listView.setDividerHeight(0);
			listView.setSelector(android.R.color.transparent);
			listView.setAdapter(adapter);
			//bind click
			listView.setOnItemClickListener(new SelectSingleSwitchItemClickListener(this));
		}else{
			//刷新数据
			adapter.setData(doors);
		}
	}
	
	
	/**
	 * 请求IR SN ，根据SN获取IR类型
	 * @param irSN
	 */
	public void requestIrSn(String irSN){
		// Posts sn and user_id to app_getnew_irsn_bysn; the callback receives irSN so the reply
		// can be matched to its serial.
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>(0x1);
		NameValuePair pair = new BasicNameValuePair("sn", irSN);
		pairs.add(pair);
		//用户ID
		pair = new BasicNameValuePair("user_id", UserInfo.userId + "");
		pairs.add(pair);
		Log.debug("==params2===" + pairs);
        // Keeping the client in netClient lets onDestroy cancel it; a second call replaces the
        // reference.
        netClient = new NetClient(this, AppConfig.baseUrl + "app-json/app_getnew_irsn_bysn", new SelectSingleSwitchStatusCallback(this, irSN), pairs);
	}

	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), SelectSingleSwitch.class.getName(), "单火开关列表界面", "退出单火开关列表界面", null);
		//点击返回按钮
		if(isFromAction == 0x1){
			//跳转到动作设置界面
			Utils.startIntent(this, new Intent(this, ActionSetActivity.class).putExtra("profiles_id", profilesId), Utils.ANIM_BACK);
		}else{
			//跳转到场景设置界面
			Utils.startIntent(this, new Intent(this, SceneSetActivity.class).putExtra("profiles_id", profilesId), Utils.ANIM_BACK);
		}
		//结束
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Drops the listener and releases the loader before cancelling the network request, so
		// late results have less to call back into.
		loadListener = null;
		if(loader != null)
			loader.release();
		handler = null;
		if(null !=netClient){
			netClient.cancel();
			netClient = null;
		}
        if(doors != null){
        	doors.clear();
        }
        adapter = null;
        listView = null;
        dismissLoading();
        // Only asks the VM to collect; it is not guaranteed to run.
        System.gc();
		super.onDestroy();
	}
	
	/**
	 * viewholder
	 */
	class ViewHolder{
		ImageView icon;
		TextView label; 
	}
	
	/**
	 * viewholder
	 */
	class CheckHolder{
		CheckBox checkBox;
		TextView titleView;
		LinearLayout container;
	}
	
	/**
	 * cache
	 *
	 */
	class Entry{
		/**
		 * Cache value for hasValue; type defaults to the same byte as defaultIrType, and only a
		 * non-empty name counts as a hit.
		 */
		public Entry(){
			
		}
		
		public Entry(byte type,String name){
			this.type = type;
			this.name = name;
		}
		/**
		 * IR类型
		 */
		private byte type = (byte)0xE0;
		
		/**
		 * 描述信息
		 */
		private String name;

		public byte getType() {
			return type;
		}

		public void setType(byte type) {
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
