/*
 * Lets the user pick devices of one type, with the action each should perform, and sends the
 * picked actions to the server as a JSON list for the current profile. The intent supplies the
 * profile id, the device type, the title and the return page, and the return page decides which
 * endpoint and parameter key are used. DeviceController loads the devices through loaderCallback,
 * and onExit binds whatever `doors` holds to the list. Setters keyed by sn plus channel record
 * each row's choices in selectedStates, and onOperationClick turns the checked states into the
 * request. IR device types are only submitted when irInfos has an IR sn for their sn, and
 * requestIrSn asks the server for one.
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
import android.widget.SeekBar;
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
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectMechanical extends BaseActivity {

	PullToRefreshListView pullRefreshList;// 列表下拉刷新
	ListView listView;
	ArrayList<Door> doors;
	GenericAdapter<Door> adapter;
	LayoutInflater inflater;// 布局管理器
	NetClient irClient, actionClient;
	DeviceController loader;
	CProfiles profiles;
	Door device;
	Handler handler;
	/** device type of request **/
	int deviceType = 0;
	/** device name and will be display on the title-bar **/
	String deviceName = "";
	/** can be get from intent.getIntExtra,current action page id(int) **/
	int profilesId;
	boolean loaded;
	/** back page class **/
	Class backClass = SceneSetActivity.class, switchActionClass = SelectSwitchAction.class;
	String extraLabel = "";
	/**
	 * Default endpoint, used when the return page is SceneSetActivity; readIntent switches it for
	 * any other return page.
	 */
	String addActionUrl = AppConfig.baseUrl + "app-json/add_profile_action";// 添加新动作的url
	final byte typeCode1 = (byte) 100, typeCode2 = (byte) 0x65;
	final int typeCode3 = 0x67;
	Object lock = new Object();

	ControllerListener<Door> loaderCallback = new SelectMechanicalLoadCallback(this);
	GenericAdapter.ItemBinder adapterCallback = new SelectMechanicalBinder(this);
	/**
	 * Per-row choices, keyed by door sn concatenated with channel (sn "X", channel 2 gives "X2");
	 * only entries with checked set are submitted.
	 */
	HashMap<String, ActionState> selectedStates = new HashMap<String, ActionState>();
	/**
	 * IR details keyed by plain sn, without channel; hasIrSn and onOperationClick read it for
	 * device types 80 to 82.
	 */
	HashMap<String, IrInfo> irInfos = new HashMap<String, IrInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent is read before super.onCreate, so deviceType, deviceName and backClass are
		// already set for anything the base setup runs.
		readIntent();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		setContentView(R.layout.app_scene_activity);
		initViews();
	}

	/**
	 * 
	 * from intent:<br>
	 * 1.action page id(profiles_id)<br>
	 * 2.back page class(back_classname)<br>
	 * 3.device name<br>
	 * 4.device type
	 */
	public void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			profilesId = intent.getIntExtra("profiles_id", 0);
			deviceName = intent.getStringExtra("device_name");
			// The byte extra is masked to an unsigned value, so a byte of -31 becomes 225; a
			// missing extra gives 1.
			deviceType = intent.getByteExtra("device_type", (byte) 1) & 0xFF;
			System.out.println("=get_last_page_data===type======" + deviceType + "===profiles_id=" + profilesId);
			String backClassname = intent.getStringExtra("back_classname");
			if (!TextUtils.isEmpty(backClassname)) {
				try {
					// If the class cannot be loaded, the stack trace is printed and backClass
					// keeps its SceneSetActivity default.
					backClass = Class.forName(backClassname);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			// Any return page other than SceneSetActivity, including one the intent failed to
			// resolve, leaves SceneSetActivity in place, but a resolved non-scene page sends
			// actions to the linked-action endpoint.
			if (!backClass.getName().equals(SceneSetActivity.class.getName())) {
				addActionUrl = AppConfig.baseUrl + "app-json/app_ganged_addaction";
			}
		}
		Log.record(getApplicationContext(), SelectCurtain.class.getName(), "窗帘列表界面", "进入窗帘列表界面", null);
	}

	@Override
	public void initViews() {
		super.initViews();
		initListView();
		titleName.setText(deviceName);
		operationBtn.setCompoundDrawables(null, null, null, null);
		operationBtn.setText(R.string.sure2);
		switch (deviceType) {
		// Type 0x5B (91) hides the confirm button; onOperationClick has no branch for that type
		// anyway.
		case 0x5B:
			operationBtn.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		// Loading starts here, before bindClicks creates the handler that the add-action callback
		// later receives.
		onReady();
		bindClicks();
	}

	public void initListView() {
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.listView);
		pullRefreshList.setOnRefreshListener(new SelectMechanicalRefreshListener(this));
		listView = pullRefreshList.getRefreshableView();
	}

	@Override
	public void bindClicks() {
		backTitle.setOnClickListener(clickListener);
		operationBtn.setOnClickListener(clickListener);
		handler = new SelectMechanicalHandler(this);
	}

	@Override
	public void onExit() {
		// A null list becomes empty, so an empty or failed load still shows the no-data status
		// instead of crashing.
		if (doors == null) {
			doors = new ArrayList<Door>();
		}
		if (doors.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			hideStatus();
		} else {
			showStatus(getString(R.string.request_no_data));
		}
		// The first call creates the adapter and the item click listener; later calls, such as
		// after a pull refresh, only swap in the new list.
		if (adapter == null) {
			inflater = LayoutInflater.from(this);
			adapter = new GenericAdapter<Door>(this, doors, adapterCallback);
			listView.setDividerHeight(0);
			listView.setSelector(android.R.color.transparent);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new SelectMechanicalItemClickListener(this));
		} else {
			adapter.setData(doors);
		}
	}

	@Override
	public void onReady() {
		loader = new DeviceController(this, loaderCallback);
		onLoginAction();
	}

	@Override
	public void onLoginAction() {
		String types = Utils.getDeviceTypes(deviceType);
		showLoadingMessage(getString(R.string.router_loading_label));
		// Both branches load the same type list; only the last flag differs, depending on whether
		// the type has channels.
		if (DeviceController.hasChannels(deviceType)) {
			loader.loadDevices(types, 0, false, true);
		} else {
			loader.loadDevices(types, 0, false, false);
		}
	}

	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		// A restored network triggers a reload only while `loaded` is still false.
		if (!loaded) {
			onLoginAction();
		}
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
	}

	@Override
	public void onOperationClick() {
		// Only these device types build a request; every other type leaves the confirm button
		// doing nothing.
		switch (deviceType) {
		case 1:
		case 35:
		case 49:
		case 51:
		case 57:
		case 65:
		case 89:
		case 90:
		case 225:
		case 226:
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			int index = 0;
			ArrayList<ProfilesAction> temp = new ArrayList<ProfilesAction>();
			// Entries follow HashMap iteration order, so the index values given to the
			// ProfilesAction records follow that order, not the list order.
			for (String key : selectedStates.keySet()) {
				ActionState state = selectedStates.get(key);
				if (state == null || !state.checked) {
					continue;
				}
				String action = "";
				if (DeviceController.hasChannels(state.deviceType)) {
					String name = ActionNameResolver.getActionName(state.deviceType, state.channel);
					if (name != null) {
						action = name;
					}
				}
				String entity = state.deviceName;
				if (TextUtils.isEmpty(entity)) {
					entity = state.sn;
				}
				// IR types 80 to 82 are only added when an IR sn is known for their sn; otherwise
				// they are skipped without any message.
				if (state.deviceType == 80 || state.deviceType == 81 || state.deviceType == 82) {
					if (hasIrSn(state.sn)) {
						// Channel and action are packed together: channel 3 with action 1 gives
						// 3*2+1 = 7, and with any other action gives 3*2+2 = 8.
						int newAddition = state.channel * 2 + (state.action == 1 ? 1 : 2);
						index++;
						IrInfo irInfo = irInfos.get(state.sn);
						sb.append("{");
						sb.append("\"device_type\":\"" + state.deviceType + "\",");
						sb.append("\"device_id\":\"" + state.deviceId + "\",");
						sb.append("\"action\":\"" + state.action + "\",");
						sb.append("\"addition_0\":\"" + state.deviceId + "\",");
						sb.append("\"addition_1\":\"" + irInfo.irSn + "\",");
						sb.append("\"relative_time\":\"0\",");
						sb.append("\"device_name\":\"" + SelectKey.escapeJson(entity) + "\",");
						sb.append("\"action_name\":\"" + action + "\",");
						sb.append("\"relative_time_1\":\"0\",");
						sb.append("\"relative_time_2\":\"" + newAddition + "\",");
						sb.append("\"ir_type\":\"" + (irInfo.type & 0xFF) + "\"");
						sb.append("},");
						temp.add(new ProfilesAction(index, profilesId, state.deviceType, state.deviceId, state.action, state.deviceId, irInfo.irSn, 0, entity, action, 0,
								newAddition, irInfo.type));
					}
					continue;
				}
				index++;
				int addition = 1;
				int subType = 0;
				// Addition and subType are chosen by the page's device type, not the row's:
				// 225/226 use the row's addition, 35 passes the row's subType, 49/51/57 send 0,
				// and the rest send channel+1 (channel 0 gives 1).
				if ((deviceType & 0xFF) == 225 || (deviceType & 0xFF) == 226) {
					addition = state.addition;
					// On channel 10, a subType of 1 is sent as 0x65 (101) and any other value as
					// 0x64 (100).
					if (state.channel == 10) {
						subType = state.subType == 1 ? 0x65 : 0x64;
					}
				} else if ((deviceType & 0xFF) == 35 || (deviceType & 0xFF) == 0x21 || (deviceType & 0xFF) == 0x22) {
					subType = state.subType;
				} else if (deviceType == 49 || deviceType == 51 || deviceType == 57) {
					addition = 0;
				} else {
					addition = state.channel + 1;
				}
				sb.append("{");
				sb.append("\"device_type\":\"" + state.deviceType + "\",");
				sb.append("\"device_id\":\"" + state.deviceId + "\",");
				sb.append("\"action\":\"" + state.action + "\",");
				sb.append("\"addition_0\":\"" + addition + "\",");
				sb.append("\"addition_1\":\"" + state.sn + "\",");
				sb.append("\"relative_time\":\"0\",");
				sb.append("\"device_name\":\"" + SelectKey.escapeJson(entity) + "\",");
				sb.append("\"action_name\":\"" + action + "\",");
				sb.append("\"relative_time_1\":\"" + subType + "\",");
				sb.append("\"relative_time_2\":\"0\",");
				sb.append("\"ir_type\":\"224\"");
				sb.append("},");
				// The record passed to the callback mirrors the JSON entry, so the callback can
				// store the actions locally with the loader's database.
				temp.add(new ProfilesAction(index, profilesId, state.deviceType, state.deviceId, state.action, addition, state.sn, 0, entity, action, subType, state.channel + 1,
						224));
			}
			// Here index counts the entries appended to sb, so 0 means nothing checked, or only IR
			// devices with no IR sn.
			if (index > 0) {
				showLoadingMessage("正在添加动作...");
				if (profiles == null) {
					profiles = new CProfiles();
				}
				String params = "";
				// Every entry ends with "},", so the last comma is cut before closing the array;
				// two entries give [{...},{...}].
				if (sb.lastIndexOf(",") == sb.length() - 1) {
					params = sb.substring(0, sb.length() - 1);
				}
				params = params + "]";
				ArrayList<NameValuePair> data = new ArrayList<NameValuePair>(3);
				data.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
				data.add(new BasicNameValuePair("family_id", UserInfo.familyId + ""));
				data.add(new BasicNameValuePair("profile_id", profilesId + ""));
				// The JSON goes under "lists" when returning to ActionSetActivity and under "list"
				// otherwise.
				if (backClass.getName().equals(ActionSetActivity.class.getName())) {
					data.add(new BasicNameValuePair("lists", params));
				} else {
					data.add(new BasicNameValuePair("list", params));
				}
				Log.debug("====params===" + data);
				// The client gets the URL chosen in readIntent, and its callback gets the handler,
				// the profiles controller, the loader's database and the mirrored records.
				actionClient = new NetClient(this, addActionUrl, new AddActionResponseCallback(this, "添加动作界面", handler, profiles, loader.getDb(), temp), data);
			} else {
				showToast("你还没有选择要动作列表");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), SelectCurtain.class.getName(), "窗帘列表界面", "退出窗帘列表界面", null);
		// Fallback in case backClass was cleared; the return page receives profiles_id so it can
		// reopen the same profile.
		if (backClass == null) {
			backClass = SceneSetActivity.class;
		}
		Utils.startIntent(this, new Intent(this, backClass).putExtra("profiles_id", profilesId), Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancels outstanding add-action and IR sn requests and releases the loader so none
		// reports back to a destroyed activity.
		if (actionClient != null) {
			actionClient.cancel();
		}
		if (irClient != null) {
			irClient.cancel();
		}
		if (loader != null) {
			loader.release();
		}
		adapter = null;
		listView = null;
		handler = null;
		if (profiles != null) {
			profiles = null;
		}
		super.onDestroy();
	}

	/**
	 * Hands the list to a separate thread instead of working on the caller's thread.
	 */
	public void queryDoors(ArrayList<Door> list) {
		new SelectMechanicalDoorThread(this, list).start();
	}

	/**
	 * Holds one row's selection. Its addition defaults to 1, while getAddition returns 0 when no
	 * state exists.
	 */
	class ActionState {
		boolean checked;
		int deviceId;
		int deviceType;
		int action;
		int addition = 1;
		int channel;
		String sn;
		String deviceName;
		int subType;
	}

	/**
	 * Copies the door's identity into a new state; an empty door name falls back to the sn, so the
	 * JSON device_name is never built from an empty name.
	 */
	public ActionState toState(Door door) {
		ActionState state = new ActionState();
		state.deviceId = door.getId();
		state.deviceName = TextUtils.isEmpty(door.getName()) ? door.getSn() : door.getName();
		state.sn = door.getSn();
		state.deviceType = door.getType();
		state.subType = door.getSubType();
		state.channel = door.getChannel();
		return state;
	}

	public void setChecked(Door door, boolean checked) {
		// Each setter creates the state on first use, so any setter can be called first; the
		// sn+channel key must match what the getters are given.
		ActionState state = selectedStates.get(door.getSn() + door.getChannel());
		if (state == null) {
			state = toState(door);
			selectedStates.put(door.getSn() + door.getChannel(), state);
		}
		state.checked = checked;
	}

	public void setAction(Door door, int action) {
		ActionState state = selectedStates.get(door.getSn() + door.getChannel());
		if (state == null) {
			state = toState(door);
			selectedStates.put(door.getSn() + door.getChannel(), state);
		}
		state.action = action;
	}

	public void setSubType(Door door, int subType) {
		ActionState state = selectedStates.get(door.getSn() + door.getChannel());
		if (state == null) {
			state = toState(door);
			selectedStates.put(door.getSn() + door.getChannel(), state);
		}
		state.subType = subType;
	}

	public void setAddition(Door door, int addition) {
		ActionState state = selectedStates.get(door.getSn() + door.getChannel());
		if (state == null) {
			state = toState(door);
			selectedStates.put(door.getSn() + door.getChannel(), state);
		}
		state.addition = addition;
	}

	/**
	 * The getters take the full sn+channel key despite the parameter name, and return false or 0
	 * when no state exists.
	 */
	public boolean isChecked(String sn) {
		ActionState state = selectedStates.get(sn);
		return state == null ? false : state.checked;
	}

	public int getAction(String sn) {
		ActionState state = selectedStates.get(sn);
		return state == null ? 0 : state.action;
	}

	public int getSubType(String sn) {
		ActionState state = selectedStates.get(sn);
		return state == null ? 0 : state.subType;
	}

	public int getAddition(String sn) {
		ActionState state = selectedStates.get(sn);
		return state == null ? 0 : state.addition;
	}

	/**
	 * if exists ir sn,return true
	 */
	public boolean hasIrSn(String sn) {
		// Returns false when the map is empty, when there is no entry for the sn, or when the
		// entry's IR sn is empty.
		boolean flag = irInfos != null && irInfos.size() > 0;
		if (flag) {
			IrInfo irInfo = irInfos.get(sn);
			flag = irInfo != null && !TextUtils.isEmpty(irInfo.getIrSn());
		}
		System.out.println("===is_exists_ir_sn===flag==" + flag);
		return flag;
	}

	/**
	 * opens the route action page for the given ir sn<br>
	 * 
	 * @param irSn
	 *            ir sn passed to the route action page
	 * @param type
	 *            ir type passed to the route action page
	 * 
	 */
	public void openRouteAction(String irSn, byte type) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("device_obj", device);
		bundle.putInt("profiles_id", profilesId);
		bundle.putString("ir_sn", irSn);
		bundle.putByte("ir_type", type);
		// The origin page is passed on, so the route action page can return to the same place;
		// this page then finishes.
		bundle.putString("back_classname", backClass.getName());
		intent.putExtras(bundle);
		intent.setClass(this, SelectRouteAction.class);
		Utils.startIntent(this, intent, Utils.ANIM_FORWARD);
		finish();
	}

	/**
	 * request a new ir sn by sn<br>
	 * 1.user_id<br>
	 * 2.sn
	 */
	public void requestIrSn(Door obj, boolean isAddAction) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);
		params.add(new BasicNameValuePair("sn", obj.getSn()));
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		Log.debug("==params2===" + params);
		// The callback receives the door and the isAddAction flag along with the server's reply.
		irClient = new NetClient(this, AppConfig.baseUrl + "app-json/app_getnew_irsn_bysn",
				new SelectMechanicalIrCallback(this, obj, isAddAction), params);
	}

	class IrInfo {

		private String irSn;
		/**
		 * -32 masked with 0xFF gives 224, the same ir_type value that onOperationClick sends for
		 * entries without IR.
		 */
		private byte type = -32;

		public IrInfo() {
		}

		public IrInfo(byte type, String irSn) {
			this.type = type;
			this.irSn = irSn;
		}

		public byte getType() {
			return type;
		}

		public void setType(byte type) {
			this.type = type;
		}

		public String getIrSn() {
			return irSn;
		}

		public void setIrSn(String irSn) {
			this.irSn = irSn;
		}
	}

	/**
	 * Caches the row views used when binding list items, so each row skips repeated view lookups.
	 */
	class ItemViewHolder {

		ImageView thumb, lockIcon, statusIcon;
		TextView nameText, typeText, actionText, timeText, subText, additionText, valueText, hintText;
		SeekBar seekBarOne, seekBarTwo;
		LinearLayout topRow, layoutOne, layoutTwo, bottomRow;
		CheckBox checkBox;
	}
}
