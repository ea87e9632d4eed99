/*
 * Lists the cameras that a DeviceController loads and lets the user rename or delete one.
 * initViews creates the controller with a ControllerCallback and then calls onLoginAction, which
 * shows a loading message, starts a LinkTypeLoader if linkTypes is empty and asks the controller
 * for devices. Results are passed to setDoors, which switches between the list and an empty-status
 * button and then calls onExit. onExit builds the adapter and its click listeners once, and only
 * while loaded is true; later calls only swap in new data. showOperationPopup, onReload and
 * confirmDelete act on selectedDoor or a given door, so a door must be chosen before they run.
 */
package com.sydario.view.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.custom.smarthome.AlphaEffect;
import com.lorviren.view.custom.smarthome.OperationPopup;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.model.table.IPCLinkType;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.ui.widget.OperationListAdapter;
import com.lorviren.view.ui.widget.OperationListener;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Display all cameras.
 */
public class IPCListActivity extends BaseActivity {
	/**
	 * loadLinkTypes starts a loader only while this map is empty, so once it is filled it is not
	 * loaded again for this activity.
	 */
	HashMap<String, IPCLinkType> linkTypes = new HashMap<String, IPCLinkType>();
	ArrayList<Door> doors;
	PullToRefreshListView pullListView;
	ListView listView;
	AlphaEffect alphaEffect;
	LayoutInflater inflater;
	GenericAdapter<Door> adapter;
	Door selectedDoor;
	OperationListAdapter operationMenu;
	OperationPopup operationPopup;
	Handler handler;
	DeviceController controller;
	/**
	 * Gates onExit: while false, setDoors still stores the list and updates the status view but
	 * leaves the adapter alone. onNetworkRestored reloads only while this is false.
	 */
	boolean loaded;
	final int codeFirst = 100;
	final int codeSecond = 101;
	final int codeThird = 102;
	final int codeFourth = 103;
	int currentPage = 0;
	/**
	 * Both listeners are built when the field is initialised, with this activity, so they exist
	 * before onCreate; every OperationListAdapter made in showOperationPopup reuses menuListener.
	 */
	OperationListener menuListener = new MenuItemListener(this);
	ControllerListener controllerListener = new ControllerCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		// The layout must be set before initViews, which looks up views by id.
		setContentView(R.layout.app_scene_activity);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		// The controller must exist before onLoginAction at the end of this method calls
		// loadDevices on it.
		controller = new DeviceController(this, controllerListener);
		alphaEffect = new AlphaEffect();
		operationBtn.setVisibility(View.INVISIBLE);
		titleName.setText("摄像机");
		initListView();
		inflater = LayoutInflater.from(this);
		bindClicks();
		// Loading starts last, after the list view and handler are ready to take results.
		onLoginAction();
	}

	public void initListView() {
		pullListView = (PullToRefreshListView) findViewById(R.id.listView);
		pullListView.setOnRefreshListener(new RefreshListener(this));
		listView = pullListView.getRefreshableView();
	}

	@Override
	public void bindClicks() {
		super.bindClicks();
		handler = new HandlerCallback(this);
	}

	/**
	 * With loaded true, the first call creates the GenericAdapter over doors and attaches the
	 * click and long-click listeners; every later call only passes the current doors to setData.
	 * The null checks let it run even if setDoors has not been called yet.
	 */
	@Override
	public void onExit() {
		if (loaded) {
			if (inflater == null) {
				inflater = LayoutInflater.from(this);
			}
			if (doors == null) {
				doors = new ArrayList<Door>();
			}
			if (adapter == null) {
				adapter = new GenericAdapter<Door>(this, doors, new DoorAdapterCallback(this));
				listView.setDividerHeight(0);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new DoorItemClickListener(this));
				listView.setOnItemLongClickListener(new DoorItemLongClickListener(this));
			} else {
				adapter.setData(doors);
			}
		}
	}

	/**
	 * Dismiss operation popup.
	 */
	public void dismissOperationPopup() {
		if (operationPopup != null) {
			operationPopup.dismiss();
		}
	}

	/**
	 * Show a dialog displaying the operation
	 */
	public void showOperationPopup() {
		dismissDialog();
		operationPopup = new OperationPopup(this, R.layout.smart_home_operation_list, R.id.listview);
		operationPopup.showAtLocation((View) findViewById(R.id.page_box), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		View content = operationPopup.contentView;
		ListView listView = (ListView) content.findViewById(R.id.listview);
		Button cancel = (Button) content.findViewById(R.id.cancel);
		cancel.setOnClickListener(new PopupCancelListener(this));
		ArrayList<String> values = new ArrayList<String>(3);
		// selectedDoor must be non-null here. An id above 0 offers rename and delete, for example
		// id 5 gives two entries; an id of 0 or below offers only delete.
		if (selectedDoor.getId() > 0) {
			values.add(getString(R.string.change_name));
			values.add(getString(R.string.delete));
		} else {
			values.add(getString(R.string.delete));
		}
		// The adapter fills the popup's list view and reports the chosen entry to menuListener.
		operationMenu = new OperationListAdapter(this, listView, values, menuListener);
	}

	/**
	 * Show a dialog display name input
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onReload() {
		Log.debug("=======showInputDialog=======");
		dismissDialog();
		dialogBuilder = new AlertDialog.Builder(this);
		View layout = inflater.inflate(R.layout.app_room_add_or_change_info, null);
		dialogBuilder.setView(layout);
		EditText editText = (EditText) layout.findViewById(R.id.name);
		TextView roomInfo = (TextView) layout.findViewById(R.id.err);
		TextView title = (TextView) layout.findViewById(R.id.title);
		Button cancel = (Button) layout.findViewById(R.id.cancel);
		Button sure = (Button) layout.findViewById(R.id.sure);
		title.setText("修改名称");
		roomInfo.setVisibility(View.GONE);
		editText.setText(selectedDoor.getName());
		// The door is captured here so the confirm listener keeps acting on it even if
		// selectedDoor changes while the dialog is open.
		final Door item = selectedDoor;
		cancel.setOnTouchListener(new RenameCancelTouchListener(this, editText));
		sure.setOnTouchListener(new RenameSureTouchListener(this, editText, roomInfo, item));
		dialog = dialogBuilder.create();
		// The back key cannot close the dialog; only the cancel and confirm listeners do.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Show a dialog display delete comfirm.
	 */
	public void confirmDelete(final Door d) {
		showConfirmDialog("是否确定删除？", true, false, new ForceDeleteListener(this, controller, d));
	}

	/**
	 * Load link types when none are loaded yet.
	 */
	public void loadLinkTypes() {
		if (Utils.getSize(linkTypes) == 0) {
			new LinkTypeLoader(this).start();
		}
	}

	/**
	 * Load all cameras.
	 */
	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		loadLinkTypes();
		// onLoginAction and checkActive send the same query and differ only in the third argument,
		// true here and false in checkActive. Only onLoginAction shows a loading message.
		controller.loadDevices("225,226", 23, true, false);
	}

	@Override
	public void checkActive() {
		controller.loadDevices("225,226", 23, false, false);
	}

	/**
	 * Show the given cameras.
	 */
	public void setDoors(ArrayList<Door> data) {
		setDoors(data, false);
	}

	/**
	 * Show the given cameras, or the empty status when there are none.
	 */
	public void setDoors(ArrayList<Door> data, boolean isFromUser) {
		doors = data;
		// A null result becomes an empty list, so the size check and the adapter never see null.
		if (doors == null) {
			doors = new ArrayList<Door>();
		}
		if (doors.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			hideStatus();
		} else {
			showStatusButton(getString(R.string.request_no_data), 0, "马上搜索");
		}
		// Runs for empty results too, so a list that was shown before is cleared.
		onExit();
	}

	/**
	 * Load camera list if network restored.
	 */
	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		if (!loaded) {
			onLoginAction();
		}
	}

	/**
	 * Handle the action chosen on the status view.
	 * 
	 * @param state
	 *            0 opens the device list, 1 the Wi-Fi settings, 2 reloads.
	 */
	@Override
	public void handleNetworkAction(int state) {
		// Status actions are ignored while the activity is not active. Values other than 0, 1 and
		// 2 do nothing.
		if (!active) {
			return;
		}
		switch (state) {
		case 0:
			Utils.openActivity(this, APPDeviceListActivity.class, Utils.ANIM_FORWARD);
			// Only state 0 leaves this screen; state 1 opens the Wi-Fi settings and keeps the
			// activity open.
			this.finish();
			break;
		case 1:
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			break;
		case 2:
			onLoginAction();
			break;
		}
	}

	/**
	 * Quit from this activity, return to ZZGX2.
	 */
	@Override
	public void onBackKey() {
		Utils.openActivity(this, ZZGX2.class, Utils.ANIM_BACK);
		this.finish();
	}

	class DoorViewHolder {
		ImageView icon;
		ImageView statusIcon;
		TextView nameText;
		TextView infoText;
	}

	class ButtonViewHolder {
		Button button;
	}

	@Override
	protected void onDestroy() {
		// The controller is released before the handler is dropped and the base class is
		// destroyed.
		if (controller != null) {
			controller.release();
		}
		handler = null;
		super.onDestroy();
	}
}
