/*
 * Lists door-contact devices in a pull-to-refresh list, showing each door's open or closed icon,
 * battery level, name and SN, and lets the user rename or delete one. initData sets the layout and
 * runs initViews, which wires the list, title views and click handler. onReady then creates the
 * DeviceController around deviceCallback and requests the device list. setDoorList stores a list
 * and shows either the rows or an empty-state button, and onExit builds or refreshes the adapter
 * once loadDataFlag or socketDataFlag is set. Incoming parcels update a matching door's state in
 * place, and the selected door drives the popup menu, rename dialog and force-delete confirm.
 */
package com.sydario.view.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.BaseDeviceParcel;
import com.lorviren.view.control.smarthome.DeviceHead;
import com.lorviren.view.control.smarthome.DoorParcel;
import com.lorviren.view.custom.smarthome.OperationPopup;
import com.lorviren.view.ui.widget.OperationListAdapter;
import com.lorviren.view.ui.widget.OperationListener;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.BatteryView;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

/**
 * 功能：门磁界面UI展示，动态刷新及修改门磁相关的动作。
 */
public class DoorActivity extends BaseActivity {

	// UI相关控件
	ListView listView;
	Handler handler;
	DoorAdapter doorAdapter;
	OperationPopup operationPopup;
	OperationListAdapter operationMenu;
	LayoutInflater inflater;
	ArrayList<Door> doors;//门磁对象，用于初始化
	PullToRefreshListView pullToRefreshListView;
	DeviceController doorController;
	Door selectedDoor;// 选择的门磁设备
	
	final int requestListCode = 100, requestStatusCode = 101, requestRenameCode = 102, requestDeleteCode = 103;
	int selectedIndex;
	boolean loadDataFlag, socketDataFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化界面
	 */
	@Override
	public void initData() {
		Log.record(getApplicationContext(),
				DoorActivity.class.getName(), "门磁界面", "进入门磁界面", null);
		setContentView(R.layout.app_scene_activity);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		initListView();
		backTitle = (TextView)findViewById(R.id.back_title);
		titleName = (TextView)findViewById(R.id.title_name);
		operationBtn = (TextView)findViewById(R.id.operation_btn);
		operationBtn.setVisibility(View.INVISIBLE);
		titleName.setText(R.string.door_contact);
		// bindClicks needs backTitle and operationBtn found above, and onReady runs last because
		// it starts the device load for the list set up by initListView.
		bindClicks();
		onReady();
	}

	public void initListView() {
		this.pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listView);
		this.pullToRefreshListView.setOnRefreshListener(new PullRefreshListener(this));
		// The adapter and item listeners go on the inner ListView from getRefreshableView, not on
		// the pull-to-refresh wrapper.
		listView = pullToRefreshListView.getRefreshableView();
	}

	@Override
	public void onReady() {
		// deviceCallback is a field initializer, so it already exists when the controller is built
		// here.
		doorController = new DeviceController(this, deviceCallback);
		Log.print("===deviceHead===" + DeviceHead.newInstance());
		onLoginAction();
	}

	@Override
	public void bindClicks() {
		handler = new DoorHandler(this);
		backTitle.setOnClickListener(clickListener);
		operationBtn.setOnClickListener(clickListener);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, returning true after onBackKey navigates away; every other key
		// falls through to the base class.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	// 按返回键跳转到SecurityActivity
	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(),
				DoorActivity.class.getName(), "门磁界面", "退出门磁界面", null);
		// Opens SecurityActivity with the back animation and then finishes this screen.
		Utils.openActivity(this, SecurityActivity.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.back_title:
			onBackKey();
			break;
		}
	}

	public void updateDoors(ArrayList<Door> dws) {
		setDoorList(dws, false);
	}

	// 根据门磁列表更新UI
	public void setDoorList(ArrayList<Door> doors, boolean f) {
		// The list reference is kept as given; a null is swapped for an empty list so the adapter
		// and getCount never see null.
		this.doors = doors;
		if(this.doors == null) {
			this.doors = new ArrayList<Door>();
		}
		// A non-empty list shows the ListView and hides the status view; an empty one shows the
		// no-data message with a search button.
		if (this.doors.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			hideStatus();
		}else{
			showStatusButton(getString(R.string.request_no_data), 0, "马上搜索");
		}
		onExit();
	}

	// 刷新UI状态
	@Override
	public void onExit() {
		Log.print("===load_data_flag=="+loadDataFlag+"=="+"socket_data_flag="+socketDataFlag);
		// Rendering waits for at least one flag: with loadDataFlag and socketDataFlag both false
		// the method returns, and doors already stored are not shown.
		if(!loadDataFlag && !socketDataFlag) {
			return;
		}

		if (inflater == null){
			inflater = LayoutInflater.from(this);
		}
		if (doors == null) {
			doors = new ArrayList<Door>();
		}
		// The adapter and both item listeners are created once; later calls only notify it, since
		// it reads the doors field on every pass.
		if(doorAdapter == null) { 
			doorAdapter = new DoorAdapter();
			listView.setDividerHeight(0);
			listView.setAdapter(doorAdapter);
			listView.setOnItemClickListener(new DoorItemClickListener(this));
			listView.setOnItemLongClickListener(new DoorItemLongClickListener(this));
		}else{
			doorAdapter.notifyDataSetChanged();
		}
	}

	class DoorButtonHolder{
		Button button;
	}
	
	public class DoorAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return doors != null ? doors.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			DoorItemHolder holder = new DoorItemHolder();
			if(view == null){
				view = inflater.inflate(R.layout.app_smarthome_door_item, null);
				holder.doorIcon = (ImageView)view.findViewById(R.id.ic_close_door);
				holder.electricityText = (TextView)view.findViewById(R.id.text_electricity_status2);
				holder.nameText = (TextView)view.findViewById(R.id.tv_name);
				holder.snText = (TextView)view.findViewById(R.id.txt_sn);
				holder.batteryView = (BatteryView)view.findViewById(R.id.ic_electricity2);
				view.setTag(holder);
			}else{
				holder = (DoorItemHolder)view.getTag();
			}
			// A position at or past the current list size leaves the view as it is.
			if(position < getCount()) {
				Door door = doors.get(position);
				// State 1 shows the open icon; any other value, including 0, shows the closed
				// icon.
				if (door.getDoorState() == 1) {
					holder.doorIcon.setImageResource(R.drawable.ic_door_open);
				} else {
					holder.doorIcon.setImageResource(R.drawable.ic_door_close);
				}
				
				// 电量
				int val = door.getBatteryLevel();
				// The level is read as tenths: a level of 7 becomes the grey text 70%, while the
				// raw 7 goes to the battery view.
				String powerHtml = "<font color=\"#c5c5c5\">"+val*10+"%</font>";
				holder.batteryView.setLevel(val);
				holder.electricityText.setText(Html.fromHtml(powerHtml));
				
				// Falls back to the SN when the name is null or empty.
				holder.nameText.setText(TextUtils.isEmpty(door.getName()) ? door.getSn() : door.getName());
				DeviceController.showSn(holder.snText, door);
			}
			return view;
		}

		class DoorItemHolder {
			ImageView doorIcon; // 设备图片状态
			TextView electricityText; // 电量数值
			TextView nameText;		// 设备名称
			TextView snText;		//	设备SN
			BatteryView batteryView;
		}
	}

	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		// Shows a loading message and then requests the devices; checkActive sends the same
		// request without the message.
		doorController.loadDevices("49", 13,
				false, false);
	}
	
	@Override
	public void onRefresh() {
		// A pull-to-refresh reaches here and reloads through checkActive.
		checkActive();
	}

	@Override
	public void checkActive() {
		doorController.loadDevices("49", 13,
				false, false);
	} 

	/**
	 * 网络重现加载数据状态
	 */
	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		// Reloads after the network returns only when loadDataFlag is false.
		if(!loadDataFlag) {
			onLoginAction();
		}
	}
	
	@Override
	public void onReconnect() {
		Utils.openActivity(this, APPDeviceListActivity.class, Utils.ANIM_BACK);
		finish();
	}

	public boolean isDoorParcel(BaseDeviceParcel parcel) {
		// Null-safe; a parcel counts as a door only when its device type equals 49.
		return parcel != null && parcel.getDeviceType() == 49;
	}
	
	@Override
	public void onParcelReceived(BaseParcel sourceParcel) {
		try {
			// A parcel of another class makes this cast throw; the catch below prints the trace
			// and the parcel is dropped.
			DoorParcel doorParcel = (DoorParcel) sourceParcel;
			Log.print("=DoorActivity===BaseReceiver==cmd_type="+doorParcel.getCmdType()+"===status=="+ doorParcel.getStatus() +"===sn=="+doorParcel.getSn());
			Log.print("==doorParcel.get_device_type()="+(int) doorParcel.getDeviceType());
			
			Log.print("=DoorActivity===2222=");
			switch (doorParcel.getCmdType()) {
				// Only this command type is handled: door parcels update the matching door and
				// stop here, while other device types get the parcel sent back with a result code.
				case '\u1106':
					if (isDoorParcel(doorParcel)) { // 判断类型是否属于门磁
						updateDoorFromParcel(doorParcel);
						break;
					}
					// resultCode is 0 only when status is not -10 and the SN is non-empty; for
					// example, status -10 with a valid SN still gives -1.
					if(doorParcel.status != -10 && doorParcel.getSn() != null && doorParcel.getSn().length()>0) {
						doorParcel.resultCode = 0;
						sendDoorCommand(doorParcel);
					}else {
						doorParcel.resultCode = -1;
						sendDoorCommand(doorParcel);
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the controller and drops the handler before the base teardown runs.
		if(doorController!=null)
			doorController.release();
		handler = null;
		super.onDestroy();
	}

	ControllerListener deviceCallback = new DoorDeviceCallback(this);
	
	public void sendDoorCommand(BaseDeviceParcel parcel) {
		// The command type is overwritten on the caller's parcel object itself before it is sent.
		parcel.setCmdType('\u1107');
		sendParcel(parcel);
	}

	// 更新门磁状态
	public void updateDoorStatus(byte commandType, String deviceSN, byte values[]) {
		// SNs are compared case-insensitively and the first match wins; deviceSN and each door's
		// SN must be non-null, or the comparison throws.
		if(doors != null) {
			Door targetDoor = null;
			for (Door door : doors) {
				if(door.getSn().toLowerCase().equals(deviceSN.toLowerCase())) {
					targetDoor = door;
					break;
				}
			}
			if(targetDoor != null) {
				boolean update = false;
				// Only command type 9 is applied, setting the door state from the first value; any
				// other type or an empty array leaves the list unchanged and skips the refresh.
				switch (commandType) {
					case 9:
						if(targetDoor != null && values.length > 0) {
							targetDoor.setDoorState(values[0]);
							update = true;
						}
						break;
				}
				if(update){
					onExit();
				}
			}
		}
	}

	public void updateDoorFromParcel(BaseParcel sourceParcel) {
		DoorParcel doorParser = (DoorParcel) sourceParcel;
		if(doorParser != null) {
			String sn = doorParser.getSn();
			if(doors != null && doors.size() != 0) {
				Door targetDoor = null;
				for (Door door : doors) {
					// Unlike updateDoorStatus, this SN match is case-sensitive, and only command 9
					// with a non-empty data array changes the door.
					if(door.getSn().equals(sn)) {
						targetDoor = door;
						break;
					}
				}
				if(targetDoor != null) {
					boolean update = false;
					switch (doorParser.getCmd()) {
					case 9:
						if(doorParser.getData() != null && doorParser.getData().length>0) {
							targetDoor.setDoorState(doorParser.getData()[0]);
							update = true;
						}
						break;
					}

					if(update){
						onExit();
					}
				}
			}
		}
	}

	/**
	 * 关闭操作列表
	 */
	public void dismissOperationPopup() {
		if(operationPopup != null)
			operationPopup.dismiss();
	}
	
	@SuppressWarnings("deprecation")
	public void showOperationPopup() {
		// Any open dialog is closed before the popup appears.
		dismissDialog();
		operationPopup = new OperationPopup(this, R.layout.smart_home_operation_list, R.id.listview);
		operationPopup.showAtLocation((View) findViewById(R.id.page_box), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		View contentView = this.operationPopup.contentView;
		ListView listView = (ListView) contentView.findViewById(R.id.listview);
		Button cancelButton = (Button) contentView.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new PopupCancelListener(this));

		ArrayList<String> menus = new ArrayList<String>(3);
		
		// The menu depends on the door's id: above 0 it holds rename then delete, otherwise only
		// delete, so position 0 means rename in one case and delete in the other; selectedDoor
		// must already be set by onClick.
		if(selectedDoor.getId() > 0){
			menus.add(getString(R.string.change_name));
			menus.add(getString(R.string.delete));
			
		}else{
			menus.add(getString(R.string.delete));
		}

		operationMenu = new OperationListAdapter(this, listView, menus, menuListener);
	}

	// 侦听UI操作
	OperationListener menuListener = new DoorOperationListener(this);
	
	public void onClick(View view, int position,long id, Object data) {
		// Null data is ignored; otherwise the data must be a Door, or the cast throws.
		if(data != null) {
			selectedDoor = null;
			selectedDoor = (Door)data;
			showOperationPopup();
		}
	}
	
	public void renameDoor(String name) {
		// The controller receives the door, its current name and the new name.
		doorController.renameDevice(selectedDoor, selectedDoor.getName(),name);
	}

	@Override
	public void onReload() {
		// Needs inflater (set in onExit) and selectedDoor to be non-null; the dialog is built
		// fresh each time and made non-cancelable, so only its two buttons close it.
		dismissDialog();
		dialogBuilder =new AlertDialog.Builder(this);
		View dialogView  =inflater.inflate(R.layout.app_room_add_or_change_info, null);
		dialogBuilder.setView(dialogView);
		EditText nameEdit = (EditText)dialogView.findViewById(R.id.name);
		TextView errView = (TextView)dialogView.findViewById(R.id.err);
		TextView titleText = (TextView) dialogView.findViewById(R.id.title);
		Button cancelButton = (Button)dialogView.findViewById(R.id.cancel);
		Button sureButton = (Button)dialogView.findViewById(R.id.sure);
		titleText.setText(R.string.door_change_name_title);
		errView.setVisibility(View.GONE);
		nameEdit.setText(selectedDoor.getName());
		Door door=selectedDoor;
		cancelButton.setOnClickListener(new DialogCancelListener(this, nameEdit));
		// The sure listener gets the edit box, the error view and the door as it was selected when
		// the dialog opened.
		sureButton.setOnClickListener(new RenameSureClickListener(this,nameEdit,errView,door));
		dialog = dialogBuilder.create();
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * 当需要强制删除时，弹出提示框
	 * @param door
	 */
	public void confirmForceDelete(Door door) {
		// The message warns that the device can no longer be found after deletion, and that
		// unbinding it by hand makes it findable again, then asks for confirmation;
		// ForceDeleteListener receives the controller and the door to act on.
		showConfirmDialog("删除之后将找不到该设备，如果是误操作，可以手动解绑就可以重新找到设备。是否确定强制删除？", true, false, new ForceDeleteListener(this, doorController, door));
	}
}
