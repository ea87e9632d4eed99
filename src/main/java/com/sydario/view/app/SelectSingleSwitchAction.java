/*
 * Builds one checkable row per route of the Door passed in, where the row count is the device type
 * minus 0x50 plus one. On confirm it turns the checked rows into a hand-built JSON array and posts
 * it with user_id and profile_id to add_profile_action. The matching ProfilesAction objects go to
 * ActionAddCallback. Extras come from SelectSingleSwitch.returnResult, and back navigation reopens
 * that screen with profiles_id and is_from_action so its own back target is kept.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.CProfiles;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加单火开关动作界面
 */
public class SelectSingleSwitchAction extends BaseActivity {
	
	//ListView
	ListView listView;
	//适配器
	GenericAdapter<Item> adapter;
	//list
	ArrayList<Item> items;
	//loader
	DeviceController loader;
	//door
	Door device;
	//data is loaded
	boolean loaded;
	//数据实体类
	CProfiles profiles;
	//场景Id
	int profileId;
	//刷新
	PullToRefreshListView refreshList;
	//接口地址
	final String url = AppConfig.baseUrl + "app-json/add_profile_action";
	//NetClient
	NetClient netClient;
	//handler
	Handler handler;
	final byte code = 0x64;
	//名称
	String actionName="";
	String text = "";
	int isFromAction;
	//irsn
	String irSn="";
	//irType
	byte irType = (byte)0xE0;
	
	//onload listener
	ControllerListener<Item> loadListener = new ActionDataCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		readExtras();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 读取参数
	 */
	public void readExtras(){
		Intent intent = getIntent();
		if(intent !=null){
			device = intent.getParcelableExtra("device_obj");
			profileId = intent.getIntExtra("profiles_id", 0);
			irSn = intent.getStringExtra("ir_sn");
			// Missing ir_type falls back to the same default byte as the field initializer.
			irType = intent.getByteExtra("ir_type", (byte)0xE0);
			isFromAction = intent.getIntExtra("action", 0);
			Log.debug("===door==" + device + ",===profiles_id==" + profileId + ",==ir_sn==" + irSn + ",===ir_type==" + irType);
		}
		Log.record(getApplicationContext(), SelectSingleSwitchAction.class.getName(), "添加单火开关动作界面", "进入添加单火开关动作界面", null);
	}
	
	@Override
	public void initData() {
		// Unlike SelectSingleSwitch, this screen also runs the base initData before setting its
		// layout.
		super.initData();
		setContentView(R.layout.app_scene_activity);
		initViews();
	}
	
	
	@Override
	public void initViews() {
		super.initViews();
		//初始化Listview
		initListView();
		//设置按钮显示文字
		operationBtn.setText(R.string.sure2);
		// Clearing the compound drawables leaves the confirm button as text only.
		operationBtn.setCompoundDrawables(null, null, null, null);
		//标题名称
		titleName.setText(R.string.scene_set_add_single_switch);
		//instance
		profiles = new CProfiles();
		//开始加载数据
		onReady();
		//bind click
		bindClicks();
	}
	
	/**
	 * 初始化ListView
	 */
	public void initListView(){
		refreshList = (PullToRefreshListView)findViewById(R.id.listView);
		//listener
		refreshList.setOnRefreshListener(new ActionRefreshListener2(this));
		listView = refreshList.getRefreshableView();
		listView.setBackgroundResource(R.color.main_bg_color);
	}

	/**
	 * Creates the loader and calls loadItems, which shows the loading message and requests the
	 * "80,81,82" list with 0x14 instead of 0x7; its boolean argument is unused.
	 */
	@Override
	public void onReady() {
		//实例化
		loader = new DeviceController(this, loadListener);
		//加载数据
		loadItems(true);
	}
	
	/**
	 * 加载开关
	 * @param is
	 */
	public void loadItems(boolean is){
		//显示对话框
		showLoadingMessage(getString(R.string.router_loading_label));
		//请求设备列表
		loader.loadDevices("80,81,82", 0x14, true, false);
	}
	
	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		//if is not request data,then reload data
		if(!loaded){
			loadItems(true);
		}
	}

	@Override
	public void bindClicks() {
		backTitle.setOnClickListener(clickListener);
		// Both the back title and the confirm button use the inherited clickListener; onViewClick
		// tells them apart by view id.
		operationBtn.setOnClickListener(clickListener);
		handler = new ActionHandler(this);
	}

	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), SelectSingleSwitchAction.class.getName(), "添加单火开关动作界面", "退出单火开关动作界面", null);
		//点击返回按钮
		Intent intent = new Intent();
		//跳转到开关界面
		intent.setClass(this, SelectSingleSwitch.class);
		// relative_time is not sent, so SelectSingleSwitch reads 0 for it.
		intent.putExtra("profiles_id", profileId).putExtra("is_from_action", isFromAction);
		Utils.startIntent(this, intent, Utils.ANIM_BACK);
		//结束
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// The back key is routed to onBackKey and consumed by returning true; every other key goes
		// to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onBackKey();
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onViewClick(View v) {
		//id
		int id = v.getId();
		switch(id){
		case R.id.back_title:
			onBackKey();
			break;
		case R.id.operation_btn:
			//添加动作
			submitActions();
			break;
		}
	}
	
	@Override
	public void onExit() {
		//是否为空
		if(profiles == null){
			profiles = new CProfiles();
		}
		// Requires device to be non-null; for example type 0x52 gives 0x52 - 0x50 + 1 = 3 rows.
		int total = device.getType() - 0x50 + 1;
		Log.debug("==total===" + total);
		// The list and the adapter are rebuilt on every call, so any earlier check or on/off
		// choices are discarded.
		items = new ArrayList<Item>(total);
		Item item;
		for(int i = 0 ; i < total ; i++){
			item = new Item();
			item.setLabel(routeLabel(i));
			//位置
			item.setPosition(i + 0x01);
			items.add(item);
		}
		//init adapter
		adapter = new GenericAdapter<Item>(this, items,new ActionListAdapter(this));
		listView.setDividerHeight(0);
		listView.setSelector(android.R.color.transparent);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 提交动作
	 */
	public void submitActions(){
		// If onExit has not run yet, items is null and the press does nothing.
		if(items !=null){
			Log.debug("=====0000000000=====dataItem======" + items.size());
			StringBuilder builder = new StringBuilder();
			//向服务器发送请求
			builder.append("[");
			int len = 0x0;
			Item obj;
			ArrayList<ProfilesAction> actions = new ArrayList<ProfilesAction>();
			for(Iterator<Item> it = items.iterator(); it.hasNext();){
				//取出对象
				obj = it.next();
				Log.debug("==obj===" + obj + "===obj.is_checed===" + obj.isChecked());
				if(obj !=null && obj.isChecked()){
					len++;
					//设备
					builder.append("{");
					// Only the device name and irSn pass through escapeJson; the label is used as
					// is.
					builder.append("\"device_type\":\"" + device.getType() + "\",");
					//设备SN
					builder.append("\"device_id\":\"" + device.getId() + "\",");
					//动作
					builder.append("\"action\":\"" + (obj.isOn() ? 0x1 : 0x0) + "\",");
					builder.append("\"addition_0\":\"" + device.getId() + "\",");
					//ir_sn
					builder.append("\"addition_1\":\"" + escapeJson(irSn) + "\",");
					//动作延时执行的时间
					builder.append("\"relative_time\":\"" + 0x0 + "\",");
					//设备名称
					builder.append("\"device_name\":\"" + escapeJson(device.getName()) + "\",");
					//动作名称
					builder.append("\"action_name\":\"" + obj.getLabel() + "\",");
					builder.append("\"relative_time_1\":\"0\",");
					//路数位置
					builder.append("\"relative_time_2\":\"" + obj.getPosition() + "\",");
					//	IR 类型
					builder.append("\"ir_type\":\"" + (irType & 0xFF) + "\"");
					builder.append("},");
					//加入列表中
					actions.add(new ProfilesAction(len, profileId, device.getType(), device.getId(), (obj.isOn() ? 0x1 : 0x0),device.getId(),irSn,0x0, device.getName(), obj.getLabel(),0x0, obj.getPosition(),irType));
				}
			}
			Log.debug("===len===" + len);
			if(len > 0){
				//请求服务器进行动作添加
				String params = builder.lastIndexOf(",") == builder.length() - 1 ?  builder.substring(0, builder.length() - 1) : "";
				params += "]";
				Log.record(getApplicationContext(), SelectSingleSwitchAction.class.getName(), "添加单火开关动作界面", "请求添加动作结果", null);
				ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>(+0x3);
				NameValuePair pair;
				//name value
				pair = new BasicNameValuePair("user_id", (UserInfo.userId + ""));
				pairs.add(pair);
				//profile_id
				pair = new BasicNameValuePair("profile_id", (profileId + ""));
				pairs.add(pair);
				//list
				pair = new BasicNameValuePair("list", params);
				pairs.add(pair);
				Log.debug("====params===" + pairs);
				netClient = new NetClient(this, url, new ActionAddCallback(this,actions), pairs);
			}else{
				// Shown when no row is checked, and nothing is sent.
				showToast("请选择动作");
			}
		}
	}
	
	/**
	 * 转义JSON字符串中的引号和反斜杠
	 */
	private static String escapeJson(String value){
		if(value == null){
			return null;
		}
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again. A null input returns null, and string concatenation then writes
		// the text null between the quotes.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the pending add request and releases the loader before the base teardown.
		if(netClient != null){
			netClient.cancel();
		}
		if(loader != null){
			loader.release();
		}
		handler = null;
		super.onDestroy();
	}
	
	
	/**
	 * 根据位置索引获取路数
	 * @param i
	 * @return
	 */
	public String routeLabel(int i){
		// Maps index 0 to 第一路 through index 7 to 第八路; index 0 and any value outside 1–7 keep the
		// default, 第一路.
		String route = "第一路";
		switch(i){
		case 0x01:
			route = "第二路";
			break;
		case 0x02:
			route = "第三路";
			break;
		case 0x03:
			route = "第四路";
			break;
		case 0x04:
			route = "第五路";
			break;
		case 0x05:
			route = "第六路";
			break;
		case 0x06:
			route = "第七路";
			break;
		case 0x07:
			route = "第八路";
			break;
		}
		return route;
	}
	
	/**
	 * viewholder
	 */
	class CheckHolder{
		LinearLayout container;
		CheckBox checkBox;
		TextView titleView;
	}
	/**
	 * item
	 *
	 */
	class Item{
		//位置项 0x1开始
		int position;
		//是否选中
		boolean checked;
		//是否打开
		boolean on;
		//路数
		String label = "";

		/**
		 * One route row: position starts at 1, checked marks the row for submission, and on
		 * selects the action value sent, 1 or 0.
		 */
		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public boolean isOn() {
			return on;
		}

		public void setOn(boolean on) {
			this.on = on;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	} 
}
