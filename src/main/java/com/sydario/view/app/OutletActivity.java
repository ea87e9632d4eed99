/*
 * Shows the user's outlet devices as a pull-to-refresh list of Door rows and lets the user switch
 * them, rename them and delete them. The device list is requested through a DeviceController, and
 * onExit redraws the shared doors list. Switch taps send DoorParcel commands. Replies that arrive
 * through onParcelReceived update the matching row and redraw. In initViews, the list view,
 * handler and controller are set up before onReady starts loading. selectedDoor must be set before
 * the popup or the rename dialog is opened. On resume, a Door saved by the OutletDetails screen
 * replaces its row in the list.
 */
package com.sydario.view.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.BaseDeviceParcel;
import com.lorviren.view.control.smarthome.DoorParcel;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

public class OutletActivity extends BaseActivity {

	DeviceController controller;
	ListView listView;
	ArrayList<Door> doors;
	com.lorviren.view.ui.adapter.GenericAdapter<Door> adapter;
	LayoutInflater inflater;
	Door selectedDoor;
	com.lorviren.view.custom.smarthome.OperationPopup operationPopup;
	com.lorviren.view.ui.widget.OperationListAdapter operationAdapter;
	Handler handler;
	boolean dataLoaded;
	PullToRefreshListView pullRefreshList;
	final int cmdA = 100;

	final int cmdB = 101;
	final int cmdC = 102;
	final int cmdD = 103;
	final int cmdE = 104;
	final int cmdF = 300;
	/**
	 * Time of the last click that canTriggerClick accepted, in milliseconds; only accepted clicks
	 * update it.
	 */
	long lastClickTime = 0;
	/**
	 * Built when the field is set up, and passed to each OperationListAdapter that
	 * showOperationPopup creates.
	 */
	com.lorviren.view.ui.widget.OperationListener operationListener = new OperationActionListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initData() {
		Log.record(getApplicationContext(), OutletActivity.class.getName(), "插座界面", "进入插座界面", null);
		setContentView(R.layout.app_scene_activity);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		initListView();

		operationBtn.setVisibility(View.INVISIBLE);
		inflater = LayoutInflater.from(this);
		handler = new UiHandler(this);
		// The controller must exist before onReady runs, because onReady calls onLoginAction,
		// which calls controller.loadDevices; moving onReady above this line would dereference a
		// null controller.
		controller = new DeviceController(this, new ControllerCallback2(this));
		bindClicks();
		onReady();
	}

	public void initListView() {
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.listView);
		pullRefreshList.setOnRefreshListener(new RefreshListener4(this));
		// The adapter and the item listeners set up in onExit attach to this inner ListView, not
		// to the pull-to-refresh wrapper.
		listView = pullRefreshList.getRefreshableView();
	}

	@Override
	public void bindClicks() {
		onInitView();
		backTitle.setOnClickListener(clickListener);
	}

	@Override
	public void onReady() {
		titleName.setText(R.string.outlet);
		onLoginAction();
	}

	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		StringBuilder sb = new StringBuilder();
		// Builds the type filter "65,66,67,68,69,70,71,72", the same eight codes that
		// isSupportedDevice accepts for replies.
		sb.append(65).append(",")
				.append(66)
				.append(",")
				.append(67).append(",")
				.append(68)
				.append(",")
				.append(69).append(",")
				.append(70)
				.append(",")
				.append(71).append(",")
				.append(72);
		String type = sb.toString();

		controller.loadDevices(type, 9, false, true);
	}

	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		// Reloads the list only while dataLoaded is still false.
		if (!dataLoaded) {
			onLoginAction();
		}
	}

	@Override
	public void onReconnect() {
		Utils.openActivity(OutletActivity.this, APPDeviceListActivity.class,
				Utils.ANIM_BACK);
		finish();
	}

	class ViewHolder {
		LinearLayout layout;
		ImageView iconView;
		TextView titleView;
		TextView statusView;
		ImageView arrowIcon;
		ImageView switchIcon;
		ImageView editIcon;
		ImageView deleteIcon;
	}

	class ButtonHolder {

		Button button;
	}

	public void reserved() {

	}

	/**
	 * Only bytes 66 to 71 have their own label; any other byte, including 65 and 72, returns the
	 * default set on the next line.
	 */
	public String getOutletName(byte cmd) {
		String name = "一路插座";

		switch (cmd) {

		case 66:
			name = "二路插座";
			break;
		case 67:
			name = "三路插座";
			break;
		case 68:
			name = "四路插座";
			break;
		case 69:
			name = "五路插座";
			break;
		case 70:
			name = "六路插座";
			break;
		case 71:
			name = "红外转发单路插座";
			break;
		}
		return name;
	}

	@Override
	public void onExit() {
		// A null list is replaced by an empty one, so the size check and the adapter never see
		// null.
		if (doors == null)
			doors = new ArrayList<Door>();
		if (doors.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			hideStatus();

		} else {
			showStatusButton(getString(R.string.request_no_data),
					0, "马上搜索");
		}
		// The adapter and both item listeners are created on the first call only; later calls just
		// hand the current doors to the existing adapter.
		if (adapter == null) {
			adapter = new com.lorviren.view.ui.adapter.GenericAdapter<Door>(this,
					doors, new DoorItemCallback(this));
			listView.setDividerHeight(0);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ItemClickListener3(this));
			listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		} else {
			adapter.setData(doors);
		}
	}

	public void updateSwitchIcon(byte status, ImageView iv) {
		// Only status 1 shows the focused icon; 0 or any other value shows the plain one.
		if (status == 1) {
			Log.debug("=======DEVICE_VALUE_SWITCH_OPEN==========");
			iv.setImageResource(R.drawable.ic_outlet_switch_focus);
		} else {
			iv.setImageResource(R.drawable.ic_outlet_switch);
		}
	}

	public boolean canTriggerClick() {
		long clickTime = System.currentTimeMillis();
		// Example: a click accepted at 1000 ms, a tap at 1250 ms is rejected (250 < 300), and a
		// tap at 1310 ms is accepted (310). Rejected taps do not move lastClickTime.
		if (clickTime - lastClickTime < 300) {
			return false;
		} else {
			lastClickTime = clickTime;
			return true;
		}
	}

	public void toggleSwitch(Door obj, byte switchid, ImageView iv) {

		// The flip is applied to obj.copy(), and only that object is sent; the listed row changes
		// later, in onChannelStatusChanged, when the device replies.
		Door d = obj.copy();
		// State 1 becomes 0 and 0 becomes 1; any other value matches no case and is sent
		// unchanged.
		switch (getSwitchState(d, switchid)) {
		case 1:
			d = setSwitchState(d, switchid,
					(byte) 0);

			break;
		case 0:
			d = setSwitchState(d, switchid,
					(byte) 1);

			break;

		}
		sendSwitchCommand(d, switchid);

	}

	public void sendSwitchCommand(Door obj, byte switchid) {
		if (obj != null) {
			DoorParcel doorParcel = new DoorParcel(
					'\u1100');
			doorParcel.setSn(obj.getSn());
			doorParcel.setCmd((byte) 1);
			byte[] b = new byte[2];
			// The channel is sent one-based: switchid 0 being turned on sends {1, 1}.
			// onChannelStatusChanged subtracts the 1 again before comparing with the row's pos.
			b[0] = (byte) (((int) switchid) + 1 & 0xFF);
			b[1] = getSwitchState(obj, switchid);
			doorParcel.setData(b);
			Log.record(getApplicationContext(), OutletActivity.class.getName(),
					"插座界面", "请求控制插座的开关", "设备："+obj.getSn() + ";第几路：" + switchid + ";开还是关："
							+ getSwitchState(obj, switchid));
			sendParcel(doorParcel);
		}
	}

	public byte getSwitchState(Door door, byte pos) {
		// pos does not affect the result; the value comes from getDoorState, narrowed to a byte.
		return (byte) door.getDoorState();

	}

	public Door setSwitchState(Door door, byte pos, byte state) {

		// Changes the given door in place and returns that same object, so callers can reassign
		// from it.
		door.setDoorState(state);

		return door;
	}

	public void dismissOperationPopup() {
		if (operationPopup != null) {
			operationPopup.dismiss();
		}
	}

	public void showOperationPopup() {
		// Any open dialog is closed first, and the popup is anchored to the bottom centre of
		// page_box.
		dismissDialog();

		operationPopup = new com.lorviren.view.custom.smarthome.OperationPopup(
				this, R.layout.smart_home_operation_list, R.id.listview);
		operationPopup.showAtLocation((View) findViewById(R.id.page_box),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		View contentView = operationPopup.contentView;
		ListView lv = (ListView) contentView.findViewById(R.id.listview);
		Button cancel = (Button) contentView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new PopupCancelListener(this));

		ArrayList<String> l = new ArrayList<String>(3);

		// The rename option is added only when selectedDoor has an id above 0; otherwise the menu
		// has no entries. selectedDoor must not be null here.
		if (selectedDoor.getId() > 0) {
			l.add(getString(R.string.change_name));
		}

		operationAdapter = new com.lorviren.view.ui.widget.OperationListAdapter(
				this, lv, l, this.operationListener);
	}

	@Override
	public void onReload() {

		dismissDialog();
		// Builds a rename dialog filled with selectedDoor's name. The listener receives dev as it
		// is now, so changing selectedDoor later does not redirect the rename.
		dialogBuilder = new AlertDialog.Builder(this);
		View view = inflater.inflate(R.layout.app_room_add_or_change_info, null);
		dialogBuilder.setView(view);
		EditText e = (EditText) view.findViewById(R.id.name);

		TextView err = (TextView) view.findViewById(R.id.err);
		TextView title = (TextView) view.findViewById(R.id.title);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button sure = (Button) view.findViewById(R.id.sure);
		title.setText(R.string.outlet_change_name_title);

		err.setVisibility(View.GONE);

		e.setText(selectedDoor.getName());

		Door dev = selectedDoor;

		cancel.setOnClickListener(new DialogCancelListener(this, e));

		sure.setOnClickListener(new RenameConfirmListener(this, e, err, dev));

		dialog = dialogBuilder.create();
		// The back key and taps outside the dialog cannot close it; only its buttons' listeners
		// act on it.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
	}

	@Override
	public void onNetworkLost(Context context, Intent intent) {
		super.onNetworkLost(context, intent);
	}

	public void onUnbindResponse(BaseDeviceParcel baseParcel) {
		Log.debug("=on_response_socket_unbind==baseParcel.get_result_status()==="
				+ baseParcel.getStatus());
		if (baseParcel != null && !TextUtils.isEmpty(baseParcel.getSn())) {
			// Returns early when there are no rows to match.
			if (this.doors == null || this.doors.size() == 0)
				return;
			String deviceId = baseParcel.getSn();
			if (this.doors != null && this.doors.size() != 0) {
				
				String msg = null;
				int l = this.doors.size();
				for (int i = 0; i < l; i++) {

					Door obj = this.doors.get(i);
					// Device serials are compared after trimming and ignoring case, and only the
					// first matching row is handled.
					if (obj.getSn().trim().equalsIgnoreCase(deviceId.trim())) {

						// Status 1 deletes the device through the controller; any other status
						// asks the user whether to delete it anyway.
						if (baseParcel.getStatus() == 1) {
							this.controller.deleteDevice(obj);
							msg = "硬件解绑成功";
						}

						else {
							msg = "硬件解绑失败";
							this.showCustomDialog("删除失败，因为硬件解绑失败,是否要强制删除？",
									new ForceDeleteListener2(this, obj));

						}
						Log.record(getApplicationContext(), OutletActivity.class.getName(),
								"插座界面", "硬件解绑结果", "status:" + baseParcel.getStatus() + ";msg:"+msg);

						break;
					}

				}

			}

		}
	}

	public boolean isSupportedDevice(BaseDeviceParcel t) {

		// Masking keeps the low eight bits, so the value is compared as 0 to 255.
		return (t.getDeviceType() & 0xFF) == 65
				|| (t.getDeviceType() & 0xFF) == 66
				|| (t.getDeviceType() & 0xFF) == 67
				|| (t.getDeviceType() & 0xFF) == 68
				|| (t.getDeviceType() & 0xFF) == 69
				|| (t.getDeviceType() & 0xFF) == 70
				|| (t.getDeviceType() & 0xFF) == 71
				|| (t.getDeviceType() & 0xFF) == 72;
	}

	@Override
	public void onParcelReceived(BaseParcel baseParcel) {
		try {
			if (baseParcel.getCmdType() >= '\u1100') {
				switch (baseParcel.getCmdType()) {

				case '\u1101': {

					BaseDeviceParcel devParcel = (BaseDeviceParcel) baseParcel;
					Log.debug("==type=" + devParcel.getDeviceType() + "==cmd==" + devParcel.getCmd());

					if (isSupportedDevice(devParcel)) {
						Log.debug("=22222=type=" + devParcel.getDeviceType() + "==cmd==" + devParcel.getCmd());
						switch (devParcel.getCmd()) {
						case 2:

							onControlResponse(devParcel);

							break;
						}

					}
				}

					break;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onControlResponse(BaseDeviceParcel baseParcel) {

		// Acts only on status 1, a non-null serial and exactly two data bytes: the channel, then
		// the new on/off value.
		if (baseParcel != null && baseParcel.getStatus() == 1
				&& baseParcel.getSn() != null
				&& baseParcel.getData().length == 2) {
			onChannelStatusChanged(baseParcel.getSn(),
					baseParcel.getData()[0], baseParcel.getData()[1]);
		}
	}

	public void onChannelStatusChanged(String deviceId, byte channel,
			byte is_open) {
		if (doors != null) {
			for (Door door : doors) {
				// Serials are compared ignoring case but without trimming. Example: data {2, 1}
				// sets the row whose pos is 1 to state 1.
				if (door.getSn().equalsIgnoreCase(deviceId)) {
					System.out.println("===pos-1=="+(channel-1)+"=get_pos="+door.getPos()	);
					if ((channel - 1) == door.getPos()) {
						setSwitchState(door, (byte) (channel - 1), is_open);
						Log.debug("===pos===" + channel + "===is_open===" + is_open
								+ "===obj.status3===" + door.getDoorState());
						Log.record(getApplicationContext(), OutletActivity.class.getName(),
								"插座界面", "插座状态变更", "设备："+door.getSn() + ";第几路：" + channel + ";开还是关："
										+ is_open+";");

						// Redraws and stops at the first matching row; when no row matches,
						// nothing is redrawn.
						onExit();
						return;
					}
				}
			}

		}
	}

	@Override
	public void onPushInformation(Context context, Intent intent) {
		super.onPushInformation(context, intent);
	}

	public void confirmDelete(Door door) {
		// Deletion happens only after the user confirms in this dialog, through
		// DeleteConfirmListener4.
		showConfirmDialog("删除之后将找不到该设备，如果是误操作，可以手动解绑就可以重新找到设备。是否确定删除？", true,
				false, new DeleteConfirmListener4(this, door));

	}

	public void removeDoor(Door door) {

		// Deletes through the controller directly, with no confirmation step.
		controller.deleteDevice(door);
	}

	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), OutletActivity.class.getName(), "插座界面", "退出插座界面", null);
		// The back key always returns to ZZGX2 and closes this screen.
		Utils.openActivity(OutletActivity.this, ZZGX2.class,
				Utils.ANIM_BACK);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		ZZGXApplication application = (ZZGXApplication) this.getApplication();
		if (null != application) {
			// The details screen's result is looked up under its class name.
			Intent originalIntent = application
					.getSavedIntent(OutletDetails.class.getName());
			if (null != originalIntent) {
				Door door = originalIntent.getParcelableExtra("door");
				// This replaces the row that has the same id and channel with the door saved by the
				// details screen. The list is redrawn only when such a row exists.
				if (null != door && null != doors && doors.size() > 0) {
					boolean found = false;
					for (int i = 0, len = doors.size(); i < len; i++) {
						Door listed = doors.get(i);
						if (null != listed
								&& door.getId() == listed.getId()
								&& door.getChannel() == listed.getChannel()) {
							doors.set(i, door);
							found = true;
							break;
						}
					}
					if (found) {
						onExit();
					}
				}
				// The saved intent is removed whenever one was found, even if no row matched, so
				// an edit is applied at most once.
				application.removeSavedIntent(OutletDetails.class.getName());
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (controller != null) {
			// The controller is released and cleared, and the handler dropped, before the base
			// class runs its own teardown.
			controller.release();
			controller = null;

		}
		handler = null;

		super.onDestroy();
	}
}
