/*
 * Shows the device list for one room, or for no room when the intent carries none, and lets the
 * user add, rename and delete devices and pick or bind a remote. Devices come from DevicePresenter
 * through deviceListener, and onExit draws them. Dialogs and popups hand user choices to listener
 * classes that call back into addDevice, changeDeviceName, deleteDevice or openDeviceModel. Each
 * of those builds form parameters and passes them to a NetClient with a result callback. A remote
 * bound elsewhere reaches the list in two ways: a broadcast, or an intent saved on the application
 * and read in onResume. Both write the new rc id into the matching entry of the shared devices
 * list.
 */
package com.sydario.view.app;

import com.lorviren.view.app.smarthome.DeviceModelActivity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.smarthome.DataLoadTask;
import com.lorviren.view.control.smarthome.SmartHomeClient;
import com.lorviren.view.custom.smarthome.OperationPopup;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Device;
import com.lorviren.view.model.table.DeviceType;
import com.lorviren.view.model.table.Room;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.ui.widget.OperationListAdapter;
import com.lorviren.view.ui.widget.OperationListener;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;
import com.lorviren.view.utils.ViewUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeviceActivity extends BaseActivity {

	/**
	 * Built in initViews with roomId, so readIntent must already have run; onLoginAction and
	 * onRefresh call it, and onDestroy releases it.
	 */
	DevicePresenter presenter;
	/**
	 * Shared with deviceAdapter and with the broadcast and resume handlers that patch rc ids in
	 * place; it is cleared and set to null in onDestroy.
	 */
	ArrayList<Device> devices;
	GenericAdapter<Device> deviceAdapter;

	/**
	 * A roomId of -1 means no room: the add button is hidden and never wired, and addDevice sends
	 * nothing. sceneFlag only matters when roomId is negative, where a positive value makes back
	 * lead to SceneSetActivity.
	 */
	int roomId = -1, sceneFlag = -1;

	PullToRefreshListView pullRefreshList;

	ListView deviceList;
	LayoutInflater inflater;
	AlertDialog.Builder dialogBuilder2;
	AlertDialog dialog2;
	/**
	 * Index checked first in the remote choice dialog; it starts at 0 and is read each time the
	 * dialog is built.
	 */
	int selectedIndex;

	NetClient addClient, renameClient, deleteClient;
	DataLoadTask<Device> loadTask;
	DataLoadTask<Device> refreshTask;
	OperationListAdapter operationAdapter;
	OperationPopup operationPopup;
	DeviceResponseReceiver receiver2;
	Handler handler;
	boolean networkConnected;

	// 当前正在修改的设备
	Device editingDevice;
	// 弹窗模式,1=编辑
	byte editMode;

	// 名称输入框
	EditText nameInput;

	// 删除接口地址
	final String deleteUrl = AppConfig.baseUrl + "app-json/app_del_device";
	// 修改描述地址
	final String descriptionUrl = AppConfig.baseUrl
			+ "app-json/app_set_device_description";
	// 添加设备地址
	final String addUrl = AppConfig.baseUrl + "app-json/app_add_device";

	final int requestAdd = 100;
	final int requestEdit = 101;
	final int requestDelete = 102;
	final int requestBind = 103;
	final int requestSelect = 104;

	// 点击返回
	Class backTarget = RoomActivity.class;

	/**
	 * Both listeners are created at construction and hold this activity, so they can call its
	 * public methods once the views exist.
	 */
	OperationListener operationListener = new DeviceOperationListener(this);

	DevicePresenter.ResultCallback deviceListener = new DeviceResultCallback(this);

	@Override
	protected void onCreate(Bundle args) {
		// The intent is read before super.onCreate so that roomId, sceneFlag and backTarget
		// already hold their values by the time initViews and bindClicks read them.
		readIntent();
		super.onCreate(args);
	}

	public void readIntent() {
		Intent intent = getIntent();
		try {
			if (intent != null) {
				// 房间ID
				roomId = intent.getIntExtra("room_id", -1);
				sceneFlag = intent.getIntExtra("is_from_scene", -1);
				// 点击返回
				if (roomId < 0) {
					// Only reached with no room: a positive sceneFlag returns to the scene screen,
					// otherwise to ZZGX2. With a room id of 0 or more, backTarget stays
					// RoomActivity.
					if (sceneFlag > 0) {
						backTarget = SceneSetActivity.class;
					} else {
						backTarget = ZZGX2.class;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void initData() {
		// The layout must be set first, because initViews and initListView look up their views in
		// it.
		setContentView(R.layout.app_scene_activity);
		initViews();
		onReady();
		bindClicks();
	}

	@Override
	public void initViews() {
		super.initViews();
		initListView();
		// 设备管理
		presenter = new DevicePresenter(this, deviceListener, roomId);
		// Without a room there is nowhere to add a device, so the add button is made inert and
		// invisible; bindClicks also skips its listener in this case.
		if (roomId == -1) {
			operationBtn.setClickable(false);
			operationBtn.setFocusable(false);
			operationBtn.setVisibility(View.INVISIBLE);
		}
		// 初始化
		if (inflater == null)
			inflater = LayoutInflater.from(this);
	}

	public void initListView() {
		// 1.下拉刷新
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.listView);
		pullRefreshList.setOnRefreshListener(new PullRefreshListener(this));
		// 2.设备列表
		deviceList = pullRefreshList.getRefreshableView();
	}

	@Override
	public void onReady() {
		// 离线提示
		if (!SmartHomeClient.localOnline && !SmartHomeClient.remoteOnline) {
			// The offline bar appears only when both the local and the remote connection flags are
			// false.
			showBottomBar(getString(R.string.cc_off_line));
		}
		// 标题
		titleName.setText(R.string.appliance);
		// Starts the load with a loading message; the list is drawn later, when the presenter's
		// result reaches onExit.
		onLoginAction();
		onLoaded();
	}

	public void registerResponseReceiver() {
		// 接收遥控器绑定结果
		receiver2 = new DeviceResponseReceiver();
		IntentFilter filter = new IntentFilter();
		// The filter lists only the bind-rc action, so of the branches in DeviceResponseReceiver,
		// only the bind-result branch is reached through this registration.
		filter.addAction("com.lorviren.view.zzgx.action_response_bind_rc");
		registerReceiver(receiver2, filter);
	}

	@Override
	public void bindClicks() {
		// 1.Receiver
		registerResponseReceiver();
		// 2.事件接收
		handler = new UiHandler(this);
		// 3.点击事件
		backTitle.setOnClickListener(clickListener);
		// Must match the check in initViews: the add button only gets a listener when a room id is
		// present.
		if (roomId != -1)
			operationBtn.setOnClickListener(clickListener);
	}

	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		// Reloads the list only while networkConnected is false.
		if (!networkConnected) {
			onLoginAction();
		}
	}

	@Override
	public void onExit() {
		dismissLoading();
		// An empty list stands in for null, so the size check and the adapter below never see
		// null.
		if (devices == null)
			devices = new ArrayList<Device>(0);

		// 一.列表相关
		if (devices.size() > 0) {
			deviceList.setVisibility(View.VISIBLE);
			hideStatus();
		} else {
			// Both branches show the same no-data text; only the second argument differs, -1
			// without a room (roomId below 1) and 0 with one.
			if (roomId < 1)
				showStatusAction(getString(R.string.request_no_data), -1);
			else
				showStatusAction(getString(R.string.request_no_data), 0);
		}

		// 二.数据相关
		if (deviceAdapter == null) {
			// The adapter and item listeners are set up once, on the first draw; later calls only
			// hand the current list to setData.
			deviceAdapter = new GenericAdapter<Device>(this, devices,
					new DeviceItemBinder(this));
			deviceList.setDividerHeight(0);
			deviceList.setAdapter(deviceAdapter);
			deviceList.setOnItemClickListener(new DeviceItemClickListener(this));
			deviceList.setOnItemLongClickListener(new DeviceItemLongClickListener(this));
		} else {
			deviceAdapter.setData(devices);
		}
	}
	
	public void showRemoteChoiceDialog(Device device, String deailTitle) {
		dialogBuilder2 = new AlertDialog.Builder(this);
		dialogBuilder2.setTitle(deailTitle);
		final CharSequence[] items;
		// Type 16 (the custom entry in DeviceIconAdapter) gets just one option, so the item count
		// and the meaning of an index both depend on the type.
		if (device.getType() == 16) {
			items = new CharSequence[] { "我的遥控器" };
		} else {
			items = new CharSequence[] { "系统遥控器", "我的遥控器" };
		}
		// RemoteChoiceListener, RemoteConfirmListener and RemoteCancelListener receive the
		// dialog's events; dialog2 is kept so onDestroy can dismiss it.
		dialogBuilder2.setSingleChoiceItems(items, selectedIndex,
				new RemoteChoiceListener(this));
		dialogBuilder2
				.setPositiveButton(getString(R.string.sure),
						new RemoteConfirmListener(this, device))
				.setNegativeButton(getString(R.string.cancel),
						new RemoteCancelListener(this));
		dialog2 = dialogBuilder2.create();
		dialog2.show();
	}
	
	public void selectDevice(int index) {
		// index must be within the list, or get throws. Only the first selected entry found is
		// cleared, so the code relies on at most one device being selected at a time.
		Device device = devices.get(index);
		if (device != null) {
			int size = devices.size();
			for (int i = 0; i < size; i++) {
				if (devices.get(i).isSelected()) {
					devices.get(i).setSelected(false);
					break;
				}
			}
			device.setSelected(true);
			deviceAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_title:
			onBackKey();
			break;
		case R.id.operation_btn:
			showAddDialog();
			break;
		}
	}

	@Override
	public void onData(Object object) {
		super.onData(object);
	}

	@Override
	public void onBackKey() {
		Utils.openActivity(this, backTarget, Utils.ANIM_BACK);
		this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 扩展参数
		ZZGXApplication app = (ZZGXApplication) getApplication();
		if (app != null) {
			// A saved "RC" intent carries a device_id and an rc_id. The first device with that id
			// gets the new rc id; this call does not redraw the list.
			Intent params = app.getSavedIntent("RC");
			Log.d("====onrsume=DeviceActivity====intnet===="+params);
			if (params != null) {
				int deviceId = params.getIntExtra("device_id", -1);
				int rcId = params.getIntExtra("rc_id", -1);
				Log.d("device===id==="+deviceId+"====rc_id=="+rcId);
				if (deviceId != -1 && rcId != -1) {
					if (devices != null && devices.size() > 0) {
						int size = devices.size();
						for (int i = 0; i < size; i++) {
							if (devices.get(i).getDeviceId() == deviceId) {
								devices.get(i).setRcId(rcId);
								break;
							}
						}
					}
				}
			}
			// The saved intent is removed even when it was missing or incomplete, so each saved
			// result is applied at most once.
			app.removeSavedIntent("RC");
		}
	}

	@Override
	protected void onDestroy() {
		if (deviceAdapter != null) {
			deviceAdapter = null;
		}
		if (dialog2 != null) {
			dialog2.dismiss();
		}
		clickListener = null;
		if (devices != null)
			devices.clear();
		devices = null;
		if (presenter != null) {
			presenter.release();
			presenter = null;
		}
		// Pending loads and requests are cancelled so their callbacks do not reach a destroyed
		// activity whose list and presenter are already null.
		if (loadTask != null)
			loadTask.cancel(true);
		loadTask = null;
		if (refreshTask != null)
			refreshTask.cancel(true);
		refreshTask = null;
		if (addClient != null)
			addClient.cancel();
		if (renameClient != null)
			renameClient.cancel();
		if (deleteClient != null)
			deleteClient.cancel();
		// receiver2 is only set once bindClicks has run; unregistering here matches that
		// registration.
		if (receiver2 != null) {
			unregisterReceiver(receiver2);
		}
		handler = null;
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// 添加设备弹窗
	public void showAddDialog() {
		// Any open dialog is closed first because dialog and dialogBuilder are shared with the
		// rename and bind dialogs.
		dismissDialog();
		dialogBuilder = null;
		dialogBuilder = new AlertDialog.Builder(this);
		// 1.生成View
		View v = inflater.inflate(R.layout.app_room_add_or_change_info, null);
		nameInput = (EditText) v.findViewById(R.id.name);
		TextView tips = (TextView) v.findViewById(R.id.err);
		// 2.隐藏输入提示
		TextView hint = (TextView) v.findViewById(R.id.input_hint);
		hint.setVisibility(View.GONE);
		// 3.标题
		TextView titleText = (TextView) v.findViewById(R.id.title);
		// 4.画廊
		Gallery gallery = (Gallery) v.findViewById(R.id.gallery);

		// 5.初始化确定取消按钮,添加点击事件
		Button cancelBtn = (Button) v.findViewById(R.id.cancel);
		Button confirmBtn = (Button) v.findViewById(R.id.sure);

		final DeviceIconAdapter iconAdapter = new DeviceIconAdapter();
		gallery.setAdapter(iconAdapter);
		// 初始化
		int initPos = iconAdapter.findCenteredPosition(0);
		// For the nine types, the centre of the endless gallery is 1073741823, which wraps to
		// index 0, so the first entry starts focused and the gallery can scroll both ways.
		iconAdapter.setFocusPosition(initPos);
		gallery.setSelection(initPos);
		// 选中
		gallery.setOnItemSelectedListener(new IconSelectedListener(this, iconAdapter));

		// 6.标题文字
		titleText.setText(R.string.device_add_title);

		// 7.设置输入占位文字
		nameInput.setHint(R.string.warm_input_hint);
		tips.setVisibility(View.GONE);
		cancelBtn.setOnClickListener(new AddCancelListener(this));
		// The confirm listener gets the error text view and the icon adapter, so it can show input
		// errors and read the focused type id.
		confirmBtn.setOnClickListener(new AddConfirmListener(this, tips, iconAdapter));
		dialogBuilder.setCancelable(false);

		nameInput.setText("");
		dialogBuilder.setView(v);
		dialog = dialogBuilder.create();
		dialog.show();
	}

	public void openDeviceModel(int mode, Device device, int typeId) {
		Intent intent = new Intent();
		// The model screen gets this class name, so it knows where to return.
		intent.putExtra("back_class_name", DeviceActivity.class.getName());
		// Only mode 0 opens the model screen, with the device's own id passed on; any other value
		// does nothing.
		switch (mode) {
		case 0:
			intent.putExtra("device_id", device.getDeviceId());
			intent.putExtra("type_id", typeId);
			intent.putExtra("is_from_scene", sceneFlag);
			intent.setClass(this, DeviceModelActivity.class);
			Utils.startIntent(this, intent, Utils.ANIM_FORWARD);
			break;
		default:
			break;
		}
	}

	public void showBindRcDialog(int bindRcId, int deviceId) {
		dismissDialog();
		// 1.生成View
		View view = inflater.inflate(R.layout.smart_home_operation_list, null);
		// 2.ListView相关
		ListView listView = (ListView) view.findViewById(R.id.listview);
		// 3.隐藏提示
		TextView tipsView = (TextView) view.findViewById(R.id.loading);
		tipsView.setVisibility(View.GONE);
		// 4.列表数据
		ArrayList<Room> rooms = new ArrayList<Room>();
		// 1=从我的遥控器中选择
		Room room1 = new Room();
		// Room objects are reused here only as named rows with a selected flag; the four rows keep
		// this order, which RoomBindAdapter's positions follow.
		room1.setName(getString(R.string.select_rc_from_family));
		rooms.add(room1);

		// 2=选择已有遥控模板
		Room room2 = new Room();
		room2.setName(getString(R.string.select_rc_from_model));
		rooms.add(room2);

		// 3.自定义
		Room room3 = new Room();
		room3.setName(getString(R.string.custom));
		rooms.add(room3);

		// 4.编码配一体机
		Room room4 = new Room();
		room4.setName(getString(R.string.clonding_match));
		rooms.add(room4);

		// 5.初始化对话框
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(getString(R.string.device_bind_rc_title));
		dialogBuilder.setView(view);

		// 6.适配器
		final RoomBindAdapter adapter = new RoomBindAdapter(rooms);
		// The item listener and the confirm listener share this adapter, so the row selected in
		// the list is the one that confirm reads.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RoomItemClickListener(this, adapter));

		// 7.监听器
		dialogBuilder.setPositiveButton(getString(R.string.sure), new BindConfirmListener(this, adapter));
		dialogBuilder.setNegativeButton(getString(R.string.cancel), new BindCancelListener(this));

		// 8.显示
		dialog = dialogBuilder.create();
		dialogBuilder.setCancelable(false);
		dialog.show();
	}

	// 添加到服务器中
	public void addDevice(int typeId, String label) {
		if (roomId != -1) {
			showLoadingMessage(getString(R.string.adding));
			// Nothing is sent without a room id. The callback receives label and typeId along with
			// the server's reply.
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(3);
			params.add(new BasicNameValuePair("room_id", roomId + ""));
			params.add(new BasicNameValuePair("type_id", typeId + ""));
			params.add(new BasicNameValuePair("description", label));
			Log.d("=on_add===http_params========="+params);
			addClient = new NetClient(this, addUrl,
					new AddResultCallback(this, label, typeId), params);
		}
	}

	// 修改名称
	public void changeDeviceName(Device device, String name) {
		// A null device is ignored and no loading message is shown. Otherwise the new name is sent
		// as the device's description.
		if (device != null) {
			showLoadingMessage(getString(R.string.changing));
			// 1.参数
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(3);
			params.add(new BasicNameValuePair("device_id", device
					.getDeviceId() + ""));
			params.add(new BasicNameValuePair("description", name));
			Log.d("====onChangeName===http_params===" + params);
			// 2.请求
			renameClient = new NetClient(this, descriptionUrl,
					new ChangeNameCallback(this, device, name), params);
		}
	}

	// 删除设备
	public void deleteDevice(Device device) {
		// device must not be null, since its id is read at once; DeleteCallback receives the same
		// device object.
		showLoadingMessage(getString(R.string.deleting));
		// 1.参数
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);
		params.add(new BasicNameValuePair("device_id", device.getDeviceId() + ""));
		Log.d("====onDelete=====params====="+params);
		// 2.请求结果
		deleteClient = new NetClient(this, deleteUrl, new DeleteCallback(this,
				device), params);
	}

	// 修改设备名称弹窗
	@Override
	public void onReload() {
		dismissDialog();
		Device model = this.editingDevice;
		if (model != null) {
			dialogBuilder = new AlertDialog.Builder(this);
			View v = inflater
					.inflate(R.layout.app_room_add_or_change_info, null);
			dialogBuilder.setView(v);
			nameInput = (EditText) v.findViewById(R.id.name);
			TextView tips = (TextView) v.findViewById(R.id.err);
			// 3.标题
			TextView titleText = (TextView) v.findViewById(R.id.title);

			// 4.初始化确定取消按钮,添加点击事件
			Button cancelBtn = (Button) v.findViewById(R.id.cancel);
			Button confirmBtn = (Button) v.findViewById(R.id.sure);

			// 5.输入框信息
			nameInput.setText("");
			// editMode 1 pre-fills the device's current name; any other value leaves the field
			// empty.
			if (editMode == 1) {
				nameInput.setText(model.getName());
			} else {
				nameInput.setText("");
			}

			// 6.标题文字
			titleText.setText(R.string.change_device_title);
			tips.setVisibility(View.GONE);
			cancelBtn.setOnClickListener(new ChangeCancelListener(this));
			// The confirm listener gets the device captured here, not the field, so a later change
			// to editingDevice does not alter which device is renamed.
			confirmBtn.setOnClickListener(new ChangeConfirmListener(this, tips, model));
			dialogBuilder.setCancelable(false);
			dialog = dialogBuilder.create();
			dialog.show();
		}
	}

	public void dismissOperationPopup() {
		if (operationPopup != null && operationPopup.isShowing())
			operationPopup.dismiss();
	}

	public void showOperationPopup() {
		// Any open popup is closed first, so at most one operation popup is shown at a time.
		dismissOperationPopup();
		// 1.初始化弹窗
		operationPopup = new OperationPopup(this,
				R.layout.smart_home_operation_list, R.id.listview);
		// 2.获取布局
		View view = operationPopup.contentView;
		// 3.ListView相关
		ListView listView = (ListView) view.findViewById(R.id.listview);
		// 4.取消按钮事件
		Button cancelBtn = (Button) view.findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(new PopupCancelListener(this));
		// 5.列表视图
		ArrayList<String> items = new ArrayList<String>(4);
		// The three actions are passed to OperationListAdapter in this order, with
		// operationListener receiving the row clicks.
		items.add(getString(R.string.change_name));
		items.add(getString(R.string.change_rc_item));
		items.add(getString(R.string.delete));
		operationAdapter = new OperationListAdapter(this, listView, items,
				operationListener);
		// 6.显示
		operationPopup.showAtLocation((View) findViewById(R.id.page_box),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onOperation() {
		showAddDialog();
	}

	// 加载设备列表
	@Override
	public void onLoginAction() {
		// Shows the loading message before asking the presenter, which reports back through
		// deviceListener.
		showLoadingMessage(getString(R.string.router_loading_label));
		presenter.load();
	}

	// 刷新设备列表
	@Override
	public void onRefresh() {
		// Same as onLoginAction but calls refresh(false) instead of load.
		showLoadingMessage(getString(R.string.router_loading_label));
		presenter.refresh(false);
	}

	// 按钮ViewHolder
	class ButtonHolder {
		/**
		 * View holder that keeps a single button.
		 */
		Button button;
	}

	
	class DeviceResponseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The network and router actions are only handled if a registration lists them; the
			// one in registerResponseReceiver lists only the bind-rc action.
			if (action.equals("com.lorviren.view.zzgx.action_network_connected")) {
				onNetworkRestored(context, intent);
			} else if (action.equals("com.lorviren.view.zzgx.action_network_disconnected")) {
				onNetworkLost(context, intent);
			} else if (action.equals("com.lorviren.view.action_router_response")) {
				
			} else if (action.equals("com.lorviren.view.zzgx.action_response_bind_rc")) {
				// Results travel in a Bundle extra named rc_params; a missing bundle or a -1 id
				// drops the broadcast.
				Bundle bundle = intent.getBundleExtra("rc_params");
				if (bundle != null) {
					int deviceId = bundle.getInt("device_id", -1);
					int rcId = bundle.getInt("rc_id", -1);
					Log.d("===device_id=="+deviceId+"===rc_id=="+rcId);
					if (deviceId != -1 && rcId != -1) {
						// 更新列表数据
						int size = devices.size();
						boolean flag = false;
						for (int i = 0; i < size; i++) {
							if (devices.get(i).getDeviceId() == deviceId) {
								devices.get(i).setRcId(rcId);
								flag = true;
								break;
							}
						}
						Log.d("=====flag=="+flag);
						// The list is only redrawn through onExit when a matching device was found
						// and updated.
						if (flag) {
							onExit();
						}
					}
				}
			}
		}

	}

	// 绑定对象ListView数据
	class RoomBindAdapter extends BaseAdapter {

		/**
		 * Rows are held by reference, so selectPosition changes the Room objects that the dialog
		 * built.
		 */
		ArrayList<Room> rooms;
		public int selectedPosition;

		public RoomBindAdapter(ArrayList<Room> rys) {
			rooms = rys;
		}

		public int getCount() {
			return rooms.size();
		}

		public Object getItem(int position) {
			return rooms.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		// 选中变更
		public void selectPosition(int position) {
			// b records whether any row changed. Example: row 0 selected, tap row 2, then row 2 is
			// newly set and row 0 is cleared, so the list redraws. Tapping row 2 again changes
			// nothing and skips the redraw.
			boolean b = false;
			if (!((Room) getItem(position)).isSelected()) {
				b = true;
			}
			((Room) getItem(position)).setSelected(true);
			selectedPosition = position;
			int c = getCount();
			// Only the first other selected row is cleared, which keeps the single-selection state
			// as long as it held before.
			for (int i = 0; i < c; i++) {
				if (((Room) getItem(i)).isSelected() && i != position) {
					((Room) getItem(i)).setSelected(false);
					b = true;
					break;
				}
			}
			if (b)
				notifyDataSetChanged();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is filled only for a new view; recycled views reuse the holder stored
			// in their tag.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.app_bind_room_list, null);
				holder.radio = (RadioButton) convertView.findViewById(R.id.radio);
				holder.icon = (ImageView) convertView.findViewById(R.id.ico);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.bindText = (TextView) convertView.findViewById(R.id.is_bind);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every row hides its bind text and icon; only the name and the radio state change
			// between rows.
			if (position < getCount()) {
				Room model = (Room) getItem(position);
				if (model != null) {
					holder.nameText.setText(model.getName());
					holder.bindText.setVisibility(View.GONE);
					holder.icon.setVisibility(View.GONE);
					// 选中状态
					if (model.isSelected()) {
						holder.radio.setChecked(true);
					} else {
						holder.radio.setChecked(false);
					}
				}
			}
			return convertView;
		}

		class ViewHolder {
			RadioButton radio;
			ImageView icon;
			TextView nameText;
			TextView bindText;
		}

	};

	// 类型ID与名称
	class IdNamePair {

		/**
		 * Pairs a device type id with its display label.
		 */
		int typeId;
		String label;

		public IdNamePair(int typeId, String label) {
			super();
			this.typeId = typeId;
			this.label = label;
		}

	}

	class DeviceIconAdapter extends BaseAdapter {

		int focusPosition;
		ArrayList<DeviceType> types;
		int typeCount;
		
		public DeviceIconAdapter() {
			// Nine device types. Ids 8 to 14 are skipped, so list index and type id differ from
			// the eighth entry on; for example, index 7 is type 15.
			types = new ArrayList<DeviceType>(8);
			
			types.add(new DeviceType(1, getString(R.string.aircon)));
			types.add(new DeviceType(2, getString(R.string.tv)));
			types.add(new DeviceType(3, getString(R.string.appliance_stb)));
			types.add(new DeviceType(4, getString(R.string.appliance_dvd)));
			types.add(new DeviceType(5, getString(R.string.appliance_sound)));
			types.add(new DeviceType(6, getString(R.string.appliance_fan)));
			types.add(new DeviceType(7, getString(R.string.appliance_projector)));
			types.add(new DeviceType(15, getString(R.string.appliance_sweeper)));
			types.add(new DeviceType(16, getString(R.string.custom)));
			typeCount = types.size();
		}

		// 找到中间的Position
		public int findCenteredPosition(int typeId) {
			// The argument is matched against the wrapped index, not a type id. Example: count
			// 2147483647 gives average 1073741823, and 1073741823 % 9 is 0, so for 0 the loop
			// exits at once.
			int count = getCount();
			int average = count / 2;
			int center = wrapPosition(average);
			while (center != typeId ) {
				center = wrapPosition(--average);
			}
			// The loop decrements average until its index matches; the result is never returned
			// below 0.
			if (average < 0)
				return 0;
			return average;
		}

		public void setFocusPosition(int position) {
			focusPosition = position;
		}
		
		/**
		 * An id not in the list falls back to index 0, the first type.
		 */
		public int indexOfType(int typeId) {
			for (int i = 0; i < typeCount; i++) {
				if (types.get(i).getTypeId() == typeId)
					return i;
			}
			return 0;
		}

		/**
		 * Folds a gallery position onto the nine types, so positions 9, 18 and so on all show the
		 * first entry.
		 */
		public int wrapPosition(int position) {
			return position % typeCount;
		}

		@Override
		public int getCount() {
			// 模拟无限个
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			// Same wrapping as wrapPosition, which lets the gallery act as an endless list over
			// the nine types.
			int pos = position % typeCount;
			return types.get(pos);
		}
		
		public int getSelectedTypeId() {
			// focusPosition is a raw gallery position and is wrapped before lookup; position
			// 1073741823 gives index 0 and type id 1.
			int pos = wrapPosition(focusPosition);
			return types.get(pos).getTypeId();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IconViewHolder holder = new IconViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.app_select_ico_list_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.ico);
				holder.label = (TextView) convertView.findViewById(R.id.name);
				convertView
						.setLayoutParams(new Gallery.LayoutParams(
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				convertView.setTag(holder);
			} else {
				holder = (IconViewHolder) convertView.getTag();
			}

			// Only the item whose raw position equals focusPosition gets the highlight background
			// and the larger icon size; all others are drawn smaller on a transparent background.
			if (focusPosition == position) {
				Log.d("====true============");
				holder.icon.setBackgroundResource(R.drawable.app_select_ico_bg);
				holder.icon
						.setLayoutParams(new LinearLayout.LayoutParams(
								(int) getResources()
										.getDimension(
												R.dimen.appliance_add_ico_focus_size),
								(int) getResources()
										.getDimension(
												R.dimen.appliance_add_ico_focus_size)));
			} else {
				holder.icon.setBackgroundResource(android.R.color.transparent);
				holder.icon
						.setLayoutParams(new LinearLayout.LayoutParams(
								(int) getResources()
										.getDimension(
												R.dimen.appliance_add_ico_fade_size),
								(int) getResources()
										.getDimension(
												R.dimen.appliance_add_ico_fade_size)));
			}
			
			// The label and icon come from the wrapped index; wrapping it again leaves it
			// unchanged, since it is already below typeCount.
			int index = wrapPosition(position);
			DeviceType model = types.get(index);
			holder.label.setText(model.getLabel());
			int i = wrapPosition(index);
			holder.icon.setImageResource(ViewUtil.getIconResId(types.get(i).getTypeId()));
			return convertView;
		}

		class IconViewHolder {

			ImageView icon;
			TextView label;
		}
	}

	// 项目ViewHolder
	class ItemViewHolder {
		/**
		 * View parts for one device row: icon, container, title and subtitle.
		 */
		ImageView icon;
		LinearLayout container;
		TextView title, subtitle;
	}

	// 按钮点击事件
	class AddButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the add_btn id opens the add dialog; other ids are ignored.
			switch (v.getId()) {
			case R.id.add_btn:
				showAddDialog();
				break;
			}
		}
	}
}
