/*
 * Lets the user choose which routes of a switch or outlet device become actions, either for a
 * scene profile or for another flow named by the caller. loadIntent reads the device, profile id,
 * IR serial and type, and an optional return class. That return class decides the upload URL, the
 * parameter name for the action list, and where back navigation goes. initViews builds one
 * checkable row per route, with the count taken from ViewUtil.getRouteCount. On confirm,
 * submitActions encodes the checked rows as a JSON array plus matching ProfilesAction objects,
 * using IR-linked fields for device types 80 to 82, and posts them through NetClient.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.CProfiles;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;
import com.lorviren.view.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加开关动作
 * 
 */
public class SelectRouteAction extends BaseActivity {

	Door device;
	int profilesId;
	ListView listView;
	ArrayList<RouteItem> items;
	GenericAdapter<RouteItem> adapter;
	NetClient netClient;
	/**
	 * Not final because loadIntent replaces it with the ganged endpoint when the caller is not
	 * SceneSetActivity.
	 */
	String actionUrl = AppConfig.baseUrl + "app-json/add_profile_action";
	Handler handler;
	CProfiles profiles;
	DbHelper helper;
	final byte defaultType = (byte) 0x64;
	String remark = "";
	/**
	 * IR serial number sent as addition_1 for device types 80 to 82.
	 */
	String irSn;
	/**
	 * Stored as a signed byte, so 0xE0 holds -32; it is widened with & 0xff to 224 when sent.
	 */
	byte irType = (byte) 0x00E0;
	/**
	 * Defaults to SceneSetActivity; decides the upload URL, the list parameter name and the back
	 * target.
	 */
	Class backClass = SceneSetActivity.class;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras must be loaded before super.onCreate so device is set before base-class setup
		// uses it.
		loadIntent();
		super.onCreate(savedInstanceState);
	}

	public void loadIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// With no extras the method returns at once, leaving every field at its default and
			// skipping the entry log record.
			if (bundle == null) {
				return;
			}

			device = bundle.getParcelable("device_obj");
			profilesId = bundle.getInt("profiles_id", 0);
			String classname = bundle.getString("back_classname");
			irSn = bundle.getString("ir_sn");
			// Falls back to 0xE0 when the caller supplies no IR type.
			irType = bundle.getByte("ir_type", (byte) 0xE0);
			if (!TextUtils.isEmpty(classname)) {

				// An unknown class name only prints the stack trace, so backClass keeps its
				// SceneSetActivity default.
				try {
					backClass = Class.forName(classname);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				
			}
			
			// Any return class other than SceneSetActivity switches the upload to the ganged
			// add-action endpoint.
			if (!backClass.getName().equals(SceneSetActivity.class.getName())) {
				actionUrl = AppConfig.baseUrl + "app-json/app_ganged_addaction";
			}
			Log.debug("===door==" + device + ",===profiles_id==" + profilesId);
		}

		Log.record(getApplicationContext(), SelectSwitchAction.class.getName(),
				"添加开关动作界面", "进入开关动作界面", null);
	}

	@Override
	public void initData() {
		super.initData();
		setContentView(R.layout.app_smarthome_door_activity);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		listView = (ListView) findViewById(R.id.listview);
		operationBtn.setText(R.string.sure2);
		operationBtn.setCompoundDrawables(null, null, null, null);
		titleName.setText("添加开关动作");
		// Device types 65 to 72 get the outlet-action title; all other types keep the
		// switch-action title.
		if (device.getType() == 65
				|| device.getType() == 66
				|| device.getType() == 67
				|| device.getType() == 68
				|| device.getType() == 69
				|| device.getType() == 70
				|| device.getType() == 71
				|| device.getType() == 72) {
			titleName.setText("添加插座动作");
		}
		
		
		profiles = new CProfiles();

		helper = new DbHelper(this);
		onReady();

		bindClicks();

	}

	@Override
	public void onReady() {
		Log.debug("====door.get_type()" + device.getType());
		// The row count comes from ViewUtil for this device type, and getRouteName labels each
		// row.
		int count = ViewUtil.getRouteCount(device.getType());
		Log.debug("==total===" + count);
		items = new ArrayList<RouteItem>(count);
		for (int i = 0; i < count; i++) {
			RouteItem item = new RouteItem();
			item.setName(getRouteName(i));
			// Route indexes are 1-based; they are sent either as addition_0 or as relative_time_2,
			// depending on device type.
			item.setIndex(i + 1);
			items.add(item);
		}

		adapter = new GenericAdapter<RouteItem>(this, items,
				new RouteItemAdapter(this));
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
	}

	/**
	 * Returns the ordinal label for positions 0 to 7; any other position keeps the first label.
	 */
	public String getRouteName(int position) {
		String name = "第一路";
		switch (position) {
		case 0:
			break;
		case 1:
			name = "第二路";
			break;
		case 2:
			name = "第三路";
			break;
		case 3:
			name = "第四路";
			break;
		case 4:
			name = "第五路";
			break;
		case 5:
			name = "第六路";
			break;
		case 6:
			name = "第七路";
			break;

		case 7:
			name = "第八路";
			break;

		}

		return name;
	}

	@Override
	public void bindClicks() {
		backTitle.setOnClickListener(clickListener);
		operationBtn.setOnClickListener(clickListener);
		// Handler is created with the click wiring and cleared in onDestroy.
		handler = new RouteActionHandler(this);
	}

	@Override
	public void onExit() {
		super.onExit();
	}

	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), SelectSwitchAction.class.getName(),
				"添加开关动作界面", "退出添加开关动作界面", null);
		Intent intent = new Intent();

		// A scene caller returns to SelectMechanical instead of the scene screen itself; any other
		// caller class is started directly, with no extras.
		if (backClass.getName().equals(SceneSetActivity.class.getName())) {
			intent.setClass(this, SelectMechanical.class);
		} else {
			intent.setClass(this, backClass);
		}
		Utils.startIntent(this, intent, Utils.ANIM_BACK);
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_title:
			onBackKey();
			break;
		case R.id.operation_btn:
			Log.debug("====on add==click==");
			submitActions();
			break;

		default:
			break;
		}
	}

	/**
	 * 上传关联动作
	 */
	public void submitActions() {
		Log.debug("====datas====" + items);
		if (items != null) {
			Log.debug("=====0000000000=====datas======" + items.size());
			StringBuilder json = new StringBuilder();

			Log.debug("=====111111111===========");

			Log.debug("=====222222222===========");
			json.append("[");
			int len = 0;
			Log.debug("=====33333333===========");
			ArrayList<ProfilesAction> actions = new ArrayList<ProfilesAction>();
			Log.debug("=====444444444===========");
			for (RouteItem obj : items) {
				Log.debug("==obj===" + obj + "===obj.is_checed===" + obj.isChecked());
				// len counts included rows and is also the 1-based sequence number of each
				// ProfilesAction.
				if (obj != null && obj.isChecked()) {
					len++;

					// device types 80-82 are sent with the IR serial number and type
					if (device.getType() == 80
							|| device.getType() == 81
							|| device.getType() == 82) {

						json.append("{");
						json.append("\"device_type\":\"" + device.getType()
								+ "\",");
						json.append("\"device_id\":\"" + device.getId()
								+ "\",");
						json.append("\"action\":\""
								+ (obj.isAction() ? 1 : 0)
								+ "\",");
						// In this branch addition_0 carries the device id and the route index
						// moves to relative_time_2; route 2 of a type-81 device sends addition_0 =
						// device id and relative_time_2 = "2".
						json.append("\"addition_0\":\"" + device.getId()
								+ "\",");
						json.append("\"addition_1\":\"" + irSn + "\",");
						json.append("\"relative_time\":\"0\",");
						json.append("\"device_name\":\""
								+ SelectKey.escapeJson(device.getName()) + "\",");
						json.append("\"action_name\":\"" + obj.getName()
								+ "\",");
						json.append("\"relative_time_1\":\"0\",");
						json.append("\"relative_time_2\":\""
								+ obj.getIndex() + "\",");
						// Unsigned form of irType, so the default byte 0xE0 is sent as "224", not
						// "-32".
						json.append("\"ir_type\":\"" + (irType & 0xff)
								+ "\"");
						json.append("},");

						// Arguments follow the JSON fields: device id in the addition_0 slot, irSn
						// in addition_1, route index and IR type last.
						ProfilesAction action = new ProfilesAction(len,
								profilesId, device.getType(),
								device.getId(),
								obj.isAction() ? 1 : 0, device.getId(),
								irSn, 0,
								device.getName(), obj.getName(),
								0, obj.getIndex(), irType & 0xff);
						actions.add(action);
					} else {
						// All other types send the route index as addition_0, the device serial as
						// addition_1 and a fixed ir_type of 224.
						json.append("{");
						json.append("\"device_type\":\"" + device.getType()
								+ "\",");
						json.append("\"device_id\":\"" + device.getId()
								+ "\",");
						json.append("\"action\":\""
								+ (obj.isAction() ? 1 : 0)
								+ "\",");
						json.append("\"addition_0\":\"" + obj.getIndex()
								+ "\",");
						json.append("\"addition_1\":\"" + device.getSn()
								+ "\",");
						json.append("\"relative_time\":\"0\",");
						json.append("\"device_name\":\""
								+ SelectKey.escapeJson(device.getName()) + "\",");
						json.append("\"action_name\":\"" + obj.getName()
								+ "\",");
						json.append("\"relative_time_1\":\"0\",");
						json.append("\"relative_time_2\":\"0\",");
						json.append("\"relative_time_2\":\"0\",");
						json.append("\"ir_type\":\"224\"");
						json.append("},");

						ProfilesAction action = new ProfilesAction(len,
								profilesId, device.getType(),
								device.getId(),
								obj.isAction() ? 1 : 0, obj.getIndex(),
								device.getSn(), 0,
								device.getName(), obj.getName(),
								0, 0, 0);
						actions.add(action);

					}

				}
			}
			Log.debug("===len===" + len);
			if (len > 0) {
				String data = "";
				// Removes the comma left after the last object, e.g. "[{..},{..}," becomes
				// "[{..},{..}" before "]" is appended.
				int value = json.lastIndexOf(",");
				if (value == (json.length() - 1)) {
					data = json.substring(0, json.length() - 1);
				}
				data += "]";
				Log.record(getApplicationContext(), SelectSwitchAction.class.getName(),
						"添加开关动作界面", "请求添加动作", null);
				List<NameValuePair> params = new ArrayList<NameValuePair>(3);
				params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
				// Unlike the outlet screen, this upload also sends the family id.
				params.add(new BasicNameValuePair("family_id", UserInfo.familyId
						+ ""));
				params.add(new BasicNameValuePair("profile_id", profilesId + ""));
				// An ActionSetActivity caller expects the array under "lists"; every other caller
				// uses "list".
				if (backClass.getName().equals(ActionSetActivity.class.getName())) {
					params.add(new BasicNameValuePair("lists", data));
				} else {
					params.add(new BasicNameValuePair("list", data));
				}

				Log.debug("====params===" + params);
				// The callback gets the ProfilesAction list built alongside the JSON; the client
				// is stored so onDestroy can cancel it.
				netClient = new NetClient(this, actionUrl,
						new RouteAddResponseCallback(this, actions), params);

			} else {
				// Shown when no route is checked; no request is made.
				showToast("你还没有选择要动作");
			}
		}
	}

	class RouteViewHolder {
		LinearLayout layout;
		CheckBox checkBox;
		TextView textView;
	}

	/**
	 * Row model: checked selects the route for upload, and action is sent as 1 or 0.
	 */
	class RouteItem {
		String name = "";
		boolean checked;
		boolean action;
		int index;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public boolean isAction() {
			return action;
		}

		public void setAction(boolean action) {
			this.action = action;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

	}

	/**
	 * Cancels a pending request and closes the helper before teardown so no callback runs against
	 * a destroyed screen.
	 */
	@Override
	protected void onDestroy() {

		if (netClient != null) {
			netClient.cancel();
		}
		if (helper != null) {
			helper.close();
		}
		handler = null;
		super.onDestroy();
	}

}
