/*
 * Lists smoke detectors (device type 50) and keeps their alarm state and battery level current.
 * onReady creates a DeviceController wired to SmokeDoorCallback, and onLoginAction asks it for
 * type "50" devices; the list arrives through showDevices, which stores it and calls onExit to
 * create or refresh DeviceAdapter. Live changes arrive either as broadcast pushes in
 * onPushInformation or as parcels in onParcelReceived, and both paths end in updateDoor, which
 * finds the device by serial number and refreshes the list only when something changed.
 * selectedDoor, which this class reads but only assigns when clearing it in onDestroy, drives the
 * operation popup in showMenu and the rename dialog in onReload.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.lorviren.view.ui.widget.OperationListAdapter;
import com.lorviren.view.ui.widget.OperationListener;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.BaseDeviceParcel;
import com.lorviren.view.control.smarthome.DoorParcel;
import com.lorviren.view.custom.smarthome.OperationPopup;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.BatteryView;
import com.lorviren.view.utils.InputeValidate;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

public class SmokeActivity extends BaseActivity {

	ListView listView;
	DeviceAdapter adapter;
	LayoutInflater inflater;
	ArrayList<Door> devices;
	PullToRefreshListView refreshList;
	boolean isActive, isVisible;
	boolean isRequesting;
	final int codeFirst = 100;
	final int codeSecond = 101;
	final int codeThird = 102;
	final int codeFourth = 103;
	/**
	 * Both listeners are created when the fields are initialised, so they exist before onReady
	 * hands callback to the DeviceController.
	 */
	ControllerListener callback = new SmokeDoorCallback(this);
	OperationListener menuListener = new SmokeListCallback(this);
	DeviceController deviceRequest;
	Door selectedDoor;
	OperationPopup operationPopup;
	OperationListAdapter listAdapter;
	Handler handler;
	BaseActivity.BaseReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initData() {
		Log.record(getApplicationContext(), SmokeActivity.class.getName(), "烟感界面", "进入烟感界面", null);
		setContentView(R.layout.app_scene_activity);
		initViews();

	}

	@Override
	public void initViews() {
		super.initViews();
		initRefresh();
		backTitle = (TextView) findViewById(R.id.back_title);
		titleName = (TextView) findViewById(R.id.title_name);
		operationBtn = (TextView) findViewById(R.id.operation_btn);
		operationBtn.setVisibility(View.INVISIBLE);
		titleName.setText(R.string.smoke_detector);
		bindClicks();
		onReady();
	}

	public void initRefresh() {
		refreshList = (PullToRefreshListView) findViewById(R.id.listView);
		refreshList.setOnRefreshListener(new SmokeRefreshListener(this));
		listView = refreshList.getRefreshableView();
	}

	@Override
	public void bindClicks() {
		handler = new SmokeHandler(this);
		onInitView();
		backTitle.setOnClickListener(clickListener);
		operationBtn.setOnClickListener(clickListener);
	}
	@Override
	public void onReady() {
		deviceRequest = new DeviceController(this, callback);
		onLoginAction();
	}

	@Override
	public void onLoaded() {
		super.onLoaded();
	}

	public void showDevices(ArrayList<Door> doors) {
		showDevices(doors, false);
	}

	/**
	 * A null list is replaced by an empty one, so later code can call size() and the adapter can
	 * read it; an empty list shows the no-data status with a search button in place of rows.
	 */
	public void showDevices(ArrayList<Door> doors, boolean isForce) {
		this.devices = doors;
		if (devices == null) {
			devices = new ArrayList<Door>();
		}
		if (devices.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			hideStatus();
		} else {
			showStatusButton(getString(R.string.request_no_data), 0, "马上搜索");
		}
		onExit();
	}

	@Override
	public void onExit() {
		// Serves as the list refresh: it does nothing unless isVisible or isActive is true. The
		// first call that does run creates the adapter and the item click listener, and every
		// later call only calls notifyDataSetChanged.
		if (isVisible || isActive) {
			if (inflater == null) {
				inflater = LayoutInflater.from(this);
			}
			if (devices == null) {
				devices = new ArrayList<Door>();
			}
			if (adapter == null) {
				adapter = new DeviceAdapter();
				listView.setDividerHeight(0);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new SmokeItemClickListener(this));
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void dismissOperationPopup() {
		if (operationPopup != null) {
			operationPopup.dismiss();
		}
	}

	/**
	 * Any open dialog is dismissed first. selectedDoor must be non-null here, since its id decides
	 * which menu entries are offered.
	 */
	public void showMenu() {
		dismissDialog();
		operationPopup = new OperationPopup(this, R.layout.smart_home_operation_list, R.id.listview);
		operationPopup.showAtLocation((View) findViewById(R.id.page_box), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		View view = operationPopup.contentView;
		ListView listview = (ListView) view.findViewById(R.id.listview);
		Button cancelOperationBtn = (Button) view.findViewById(R.id.cancel);
		cancelOperationBtn.setOnClickListener(new PopupCancelListener(this));
		ArrayList<String> list = new ArrayList<String>(3);
		// A device with a positive id gets rename and delete; any other device gets only delete.
		if (selectedDoor.getId() > 0) {
			list.add(getString(R.string.change_name));
			list.add(getString(R.string.delete));
		} else {
			list.add(getString(R.string.delete));
		}
		listAdapter = new OperationListAdapter(this, listview, list, menuListener);
	}

	/**
	 * Asks the user to confirm; the delete itself is left to ForceDeleteListener, which receives
	 * the controller and the door.
	 */
	public void confirmDelete(Door door) {
		showConfirmDialog("删除之后将找不到该设备，如果是误操作，可以手动解绑就可以重新找到设备。是否确定强制删除？",
				true, false, new ForceDeleteListener(this, deviceRequest, door));
	}

	/**
	 * True only for a non-null parcel whose device type is 50, the same type that loadDevices
	 * requests and the push handler accepts.
	 */
	public boolean isSmokeParcel(BaseDeviceParcel parcel) {
		boolean equal = false;
		if (parcel != null && parcel.getDeviceType() == 50) {
			equal = true;
		}
		return equal;
	}

	@Override
	public void onPushInformation(Context context, Intent intent) {
		// Missing extras read as -1. Only pushes for device type 50 are handled.
		byte type = intent.getByteExtra("device_type", (byte) -1);
		if (type == 50) {
			byte cmd = intent.getByteExtra("cmd", (byte) -1);
			String id = intent.getStringExtra("id_str");
			if (id != null) {
				// The type prefix is added so the id has the same form as the serial numbers that
				// updateDoor compares it against.
				String newType = Utils.typePrefix(type);
				id = newType + id;
				String battery = intent.getStringExtra("value_str");
				byte[] values = new byte[] {};
				if (battery != null && battery.trim().length() > 0) {
					// A value_str of "7,3" gives the bytes {7, 3}; entries that fail
					// InputeValidate.isNumber stay 0.
					String[] batteries = battery.split(",");
					values = new byte[batteries.length];
					for (int i = 0, len = values.length; i < len; i++) {
						if (InputeValidate.isNumber(batteries[i])) {
							// The cast keeps only the low 8 bits, so a value such as 200 becomes
							// -56.
							values[i] = (byte) Integer.parseInt(batteries[i], 10);
						}
					}
				}
				Log.debug("==on_receive_push_msg=_sn==" + id);
				updateDoor(cmd, id, values);
			}

		}
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		// A smoke detector's report (0x1106) updates its row, as a door sensor's does in DoorActivity.
		if (parcel instanceof DoorParcel && ((DoorParcel) parcel).getCmdType() == '\u1106' && isSmokeParcel((DoorParcel) parcel)) {
			onDeviceUpdate(parcel);
		}
	}

	public void onDeviceUpdate(BaseParcel parcel) {
		DoorParcel doorParcel = (DoorParcel) parcel;
		if (doorParcel != null) {
			String sn = doorParcel.getSn();
			// With no devices loaded there is nothing to match, so the parcel is dropped.
			if (devices == null || devices.size() == 0) {
				return;
			}
			byte cmd = doorParcel.getCmd();
			byte[] values = doorParcel.getData();
			updateDoor(cmd, sn, values);
		}
	}

	public void updateDoor(byte cmd, String sn, byte[] values) {
		if (devices != null) {
			Door door = null;
			boolean hasChanged = false;
			for (Door d : devices) {
				// Serial numbers are compared without regard to case; the first match wins.
				if (d.getSn().toLowerCase().equals(sn.toLowerCase())) {
					door = d;
					break;
				}
			}
			if (door != null) {
				// Command 1 sets the alarm state to 1, 3 resets it to 0, and 9 takes the battery
				// level from the first value byte; 5, 7 and any other command change nothing.
				switch (cmd) {
				case 1:
					if (door != null) {
						door.setDoorState((byte) 1);
						hasChanged = true;
					}
					break;
				case 3:
					if (door != null) {
						door.setDoorState((byte) 0);
						hasChanged = true;
					}
					break;
				case 5:
					break;
				case 7:
					break;
				case 9:
					if (door != null && values != null && values.length > 0) {
						door.setBatteryLevel(values[0]);
						hasChanged = true;
					}
					break;
				}
				// The list is redrawn only when a field actually changed.
				if (hasChanged) {
					onExit();
				}
			}
		}
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_title:
			onBackKey();
			break;
		}
	}

	/**
	 * Builds the rename dialog for selectedDoor. It relies on inflater, which onExit creates, and
	 * on selectedDoor being set; the dialog cannot be cancelled by touch or back, only through its
	 * buttons.
	 */
	@Override
	public void onReload() {
		dismissDialog();
		dialogBuilder = new AlertDialog.Builder(this);
		View view = inflater.inflate(R.layout.app_room_add_or_change_info, null);
		dialogBuilder.setView(view);
		EditText nameEdit = (EditText) view.findViewById(R.id.name);
		TextView errText = (TextView) view.findViewById(R.id.err);
		TextView titleText = (TextView) view.findViewById(R.id.title);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel);
		Button sureBtn = (Button) view.findViewById(R.id.sure);
		titleText.setText(R.string.smoke_change_name_title);
		errText.setVisibility(View.GONE);
		nameEdit.setText(selectedDoor.getName());
		cancelBtn.setOnClickListener(new DialogCancelListener(this, nameEdit));
		sureBtn.setOnClickListener(new RenameSureClickListener(this, nameEdit, errText));
		alertDialog = dialogBuilder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		// Requests devices of type "50", matching the type this screen filters on in pushes and
		// parcels.
		deviceRequest.loadDevices("50", 15, false, false);
	}

	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), SmokeActivity.class.getName(), "烟感界面", "退出烟感界面", null);
		Utils.openActivity(this, SecurityActivity.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		// 界面没显示，重新加载数据
		if (isVisible == false) {
			onLoginAction();
		}

	}

	@Override
	public void onReconnect() {
		Utils.openActivity(this, APPDeviceListActivity.class, Utils.ANIM_BACK);
		finish();
	}

	/**
	 * Releases the controller, closes the popup and empties the device list so that no later
	 * callback redraws stale rows.
	 */
	@Override
	protected void onDestroy() {
		if (deviceRequest != null) {
			deviceRequest.release();
		}
		dismissOperationPopup();
		if (devices != null) {
			devices.clear();
		}

		selectedDoor = null;
		handler = null;
		super.onDestroy();
	}

	class DeviceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return devices != null ? devices.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Door; rows read devices directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is built on every call, but when a view is reused it is replaced by the
			// one stored in the view's tag.
			ItemHolder holder = new ItemHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.app_smarthome_smoke_item, null);
				holder.batteryView = (BatteryView) convertView.findViewById(R.id.ic_electricity2);
				holder.statusText = (TextView) convertView.findViewById(R.id.text_electricity_status2);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.snText = (TextView) convertView.findViewById(R.id.txt_sn);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			if (position < getCount()) {
				Door device = devices.get(position);
				// The battery level is shown in tens of percent, so a level of 7 is displayed as
				// "70%" in grey.
				String statusDesci = "<font color=\"#c5c5c5\">" + (device.getBatteryLevel() * 10) + "%</font>";
				holder.batteryView.setLevel(device.getBatteryLevel());
				holder.statusText.setText(Html.fromHtml(statusDesci));
				// Falls back to the serial number when the device has no name.
				holder.nameText.setText(TextUtils.isEmpty(device.getName()) ? device.getSn() : device.getName());
				DeviceController.showSn(holder.snText, device);
			}
			return convertView;

		}

		class ItemHolder {
			BatteryView batteryView;
			TextView statusText;
			TextView nameText;
			TextView snText;
		}

	}

	class ButtonHolder {
		Button button;
	}

}
