package com.sydario.view.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.R;
import com.app.view.ZZGX3;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorviren.view.app.smarthome.SwitchActivity;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

/**
 * The devices of one room (extras room_id, room_name), as the family's device list places them.
 * A tap opens the device's own screen (scene switches: SceneSwitch; door sensors: DoorDetails,
 * which come back here; outlets, curtains and switches: their controls); the title button opens the room's appliances (DeviceActivity).
 */
public class DeviceListActivity extends BaseActivity implements GenericAdapter.ItemBinder,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	int roomId = -1;
	String roomName;
	PullToRefreshListView pullList;
	ListView listView;
	ArrayList<Door> doors;
	GenericAdapter<Door> adapter;
	DeviceController controller;
	LayoutInflater inflater;

	/**
	 * The screens it opens come back without extras: the room is then the one it showed last,
	 * kept in the application's intent store.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ZZGXApplication app = (ZZGXApplication) getApplication();
		Intent intent = getIntent();
		if (intent.hasExtra("room_id")) {
			app.putIntent(DeviceListActivity.class.getName(), intent);
		} else if (app.getSavedIntent(DeviceListActivity.class.getName()) != null) {
			intent = app.getSavedIntent(DeviceListActivity.class.getName());
		}
		roomId = intent.getIntExtra("room_id", -1);
		roomName = intent.getStringExtra("room_name");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		setContentView(R.layout.app_scene_activity);
		initViews();
		inflater = LayoutInflater.from(this);
		titleName.setText(roomName);
		operationBtn.setText(R.string.appliance);
		pullList = (PullToRefreshListView) findViewById(R.id.listView);
		pullList.setOnRefreshListener(this);
		listView = pullList.getRefreshableView();
		controller = new DeviceController(this, new RoomDevicesCallback(this));
		bindClicks();
		onLoginAction();
	}

	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		controller.loadDevices("", 0);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		controller.loadDevices("", 0, false, false);
	}

	/** Keeps the devices placed in this room. */
	void showDevices(ArrayList<Door> list) {
		doors = new ArrayList<Door>();
		for (Door door : list) {
			if (door.getRoomId() == roomId) {
				doors.add(door);
			}
		}
		onExit();
	}

	@Override
	public void onExit() {
		if (doors.size() > 0) {
			hideStatus();
		} else {
			showStatusAction(getString(R.string.request_no_data), -1);
		}
		if (adapter == null) {
			adapter = new GenericAdapter<Door>(this, doors, this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		} else {
			adapter.setData(doors);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_smarthome_listview_textitem, parent, false);
		}
		Door door = doors.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(door.getName() + "  SN:" + door.getSn());
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Door door = (Door) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		int type = door.getType();
		if (type >= 23 && type <= 28) {
			intent.setClass(this, SceneSwitch.class);
			intent.putExtra("device_sn", door.getSn());
			intent.putExtra("device_type", door.getType());
			intent.putExtra("device_name", door.getName());
		} else if (type == 49) {
			intent.setClass(this, DoorDetails.class);
			intent.putExtra("door_obj", door);
			intent.putExtra("back_class_name", DeviceListActivity.class.getName());
		} else if (type >= 65 && type <= 72 || type >= 33 && type <= 35) {
			intent.setClass(this, type >= 65 ? OutletDetails.class : CurtainDetails.class).putExtra("door", door);
		} else if (type >= 80 && type <= 82) {
			// a single-fire switch: its first way's timer
			intent.setClass(this, SingleSwitchDetail.class).putExtra("device_sn", door.getSn())
					.putExtra("device_type", type).putExtra("device_name", door.getName());
		} else if (type >= 1 && type <= 12) {
			// a wall switch: where the switches' ways are switched
			intent.setClass(this, SwitchActivity.class);
		} else {
			return;
		}
		Utils.startIntent(this, intent, Utils.ANIM_FORWARD);
		// panels and door sensors open this screen again by name; the other kinds' controls close back to it
		if (type >= 23 && type <= 28 || type == 49) {
			finish();
		}
	}

	@Override
	public void onOperation() {
		Intent intent = new Intent(this, DeviceActivity.class);
		intent.putExtra("room_id", roomId);
		Utils.startIntent(this, intent, Utils.ANIM_FORWARD);
		finish();
	}

	@Override
	public void onBackKey() {
		Utils.openActivity(this, ZZGX3.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (controller != null) {
			controller.release();
			controller = null;
		}
		super.onDestroy();
	}
}
