/*
 * Lets the user choose which sockets of one outlet device become actions of a scene profile, then
 * uploads that choice. The device, profile id and caller flag are read from intent extras before
 * base-class setup. initViews builds one checkable row per socket in onReady and wires the
 * title-bar buttons. On confirm, submitActions turns the checked rows into a hand-built JSON array
 * and a matching list of ProfilesAction objects, and posts both through a NetClient with a
 * response callback. Back returns to SelectOutlet with the profile id, and onDestroy cancels a
 * pending request and closes the database helper.
 */
package com.sydario.view.app;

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
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加插座动作
 * 
 */
public class SelectOutletAction extends BaseActivity {

	/**
	 * Device whose sockets are listed; its type sets the row count and its id, serial and name go
	 * into every uploaded action.
	 */
	Door device;
	/**
	 * fromAction is passed back to SelectOutlet as is_from_action when the user navigates back.
	 */
	int profilesId, fromAction;
	ListView listView;
	/**
	 * One entry per socket, in display order; the adapter gets this same list, and submitActions
	 * reads each entry's checked state from it.
	 */
	ArrayList<OutletItem> items;
	GenericAdapter<OutletItem> adapter;
	/**
	 * Kept so onDestroy can cancel a request still in flight.
	 */
	NetClient netClient;
	final String actionUrl = AppConfig.baseUrl + "app-json/add_profile_action";
	Handler handler;
	CProfiles profiles;
	DbHelper helper;
	int count;
	final byte defaultType = (byte) 0x64;
	String remark = "";
	PullToRefreshListView pullToRefresh;

	/**
	 * loadIntent runs before super.onCreate so device and profilesId are set before any base-class
	 * setup reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		loadIntent();
		super.onCreate(savedInstanceState);
	}

	public void loadIntent() {
		Intent intent = getIntent();
		if (intent != null) {

			device = intent.getParcelableExtra("device_obj");
			profilesId = intent.getIntExtra("profiles_id", 0);
			fromAction = intent.getIntExtra("action", 0);
		}

		Log.record(getApplicationContext(), SelectOutletAction.class.getName(),
				"添加插座动作界面", "进入添加插座动作界面", null);
	}

	@Override
	public void initData() {
		super.initData();
		// The layout must be set before initViews, which looks up the title bar and list views.
		setContentView(R.layout.app_scene_activity);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();

		// Must run before onReady, which sets the adapter on the listView found here.
		initListView();
		operationBtn.setText(R.string.sure2);
		operationBtn.setCompoundDrawables(null, null, null, null);
		titleName.setText(R.string.scene_set_add_outlet);
		profiles = new CProfiles();

		helper = new DbHelper(this);
		onReady();

		bindClicks();

	}

	public void initListView() {
		pullToRefresh = (PullToRefreshListView) this
				.findViewById(R.id.listView);

		pullToRefresh.setOnRefreshListener(new ActionRefreshListener(this));

		listView = pullToRefresh.getRefreshableView();
		listView.setBackgroundResource(R.color.main_bg_color);

	}

	@Override
	public void onReady() {
		// Types 71 and 72 have one socket; any other type encodes its socket count as type minus
		// 0x40, e.g. type 67 gives 67 - 64 = 3 rows.
		if (device.getType() == 71) {
			count = 1;
		} else if (device.getType() == 72) {
			count = 1;
		} else {
			count = device.getType() - 0x40;
		}
		Log.debug("==total===" + count);
		items = new ArrayList<OutletItem>(count);
		for (int i = 0; i < count; i++) {
			OutletItem item = new OutletItem();
			item.setName(getRouteName(i));
			// Indexes are 1-based and are sent as addition_0, so the first socket uploads as 1.
			item.setIndex(i + 1);
			items.add(item);
		}

		adapter = new GenericAdapter<OutletItem>(this, items,
				new ActionItemAdapter(this));
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
	}

	/**
	 * Returns the ordinal label for positions 0 to 7; any other position falls through the switch
	 * and keeps the first label.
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
		handler = new AddActionHandler(this);
	}

	@Override
	public void onExit() {
		super.onExit();
	}

	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), SelectOutletAction.class.getName(),
				"添加插座动作界面", "退出添加插座动作界面", null);

		Intent intent = new Intent();
		intent.setClass(this, SelectOutlet.class);
		intent.putExtra("profiles_id", profilesId).putExtra("is_from_action", fromAction);
		Utils.startIntent(this, intent, Utils.ANIM_BACK);

		finish();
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
	 * Builds the JSON text and the ProfilesAction list side by side in one pass, so entry n of the
	 * array matches entry n of actions.
	 */
	public void submitActions() {
		Log.debug("====datas====" + items);
		if (items != null) {
			Log.debug("=====0000000000=====datas======" + items.size());
			StringBuilder json = new StringBuilder();
			json.append("[");
			int len = 0;
			ArrayList<ProfilesAction> actions = new ArrayList<ProfilesAction>();
			for (OutletItem obj : items) {
				Log.debug("==obj===" + obj + "===obj.is_checed===" + obj.isChecked());
				// Null and unchecked rows are skipped; len counts included rows and is also the
				// 1-based sequence number given to each ProfilesAction.
				if (obj != null && obj.isChecked()) {
					len++;
					json.append("{");
					json.append("\"device_type\":\"" + device.getType()
							+ "\",");
					json.append("\"device_id\":\"" + device.getId() + "\",");
					json.append("\"action\":\""
							+ (obj.isAction() ? 1 : 0)
							+ "\",");
					json.append("\"addition_0\":\"" + obj.getIndex() + "\",");
					json.append("\"addition_1\":\"" + device.getSn()
							+ "\",");
					json.append("\"relative_time\":\"0\",");
					json.append("\"device_name\":\""
							+ SelectKey.escapeJson(device.getName()) + "\",");
					json.append("\"action_name\":\"" + obj.getName() + "\",");
					json.append("\"relative_time_1\":\"0\",");
					json.append("\"relative_time_2\":\"0\",");
					json.append("\"relative_time_2\":\"0\",");
					json.append("\"ir_type\":\"224\"");
					// Every object ends with a comma; the last one is removed after the loop.
					json.append("},");

					ProfilesAction action = new ProfilesAction(len, profilesId,
							device.getType(), device.getId(),
							obj.isAction() ? 1 : 0, obj.getIndex(),
							device.getSn(), 0,
							device.getName(), obj.getName(), 0,
							0, 0);
					actions.add(action);

				}
			}
			Log.debug("===len===" + len);
			// With no row checked, nothing is posted and the screen stays as it is.
			if (len > 0) {
				String data = "";
				// With two checked rows the builder holds "[{..},{..}," ; the trailing comma is
				// cut, then "]" is appended to give "[{..},{..}]".
				int value = json.lastIndexOf(",");
				if (value == (json.length() - 1)) {
					data = json.substring(0, json.length() - 1);
				}
				data += "]";
				Log.record(getApplicationContext(), SelectOutletAction.class.getName(),
						"添加插座动作界面", "请求添加动作", null);
				List<NameValuePair> params = new ArrayList<NameValuePair>(3);
				params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
				params.add(new BasicNameValuePair("profile_id", profilesId + ""));
				params.add(new BasicNameValuePair("list", data));

				Log.debug("====params===" + params);
				// The callback receives the actions list so it can use the same entries that were
				// sent; the client is stored for cancellation.
				netClient = new NetClient(this, actionUrl,
						new AddActionResponseCallback(this, actions), params);

			}

		}
	}

	class OutletViewHolder {
		LinearLayout layout;
		CheckBox checkBox;
		TextView textView;
	}

	/**
	 * Row model: checked marks the row for upload, and action is sent as 1 or 0.
	 */
	class OutletItem {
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
	 * Cancels any pending request before teardown so the callback does not run against a destroyed
	 * screen.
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
