/*
 * Lets the user choose which routes of a multi-route switch become actions of a profile.
 * readIntent reads the device, profile id and action flag from the launching intent, and onReady
 * builds one ActionItem per route and shows them through GenericAdapter with
 * SelectSwitchItemBinder. On confirm, submitActions turns the checked items into a JSON array
 * string and a matching list of ProfilesAction objects, and posts them through NetClient with
 * SelectSwitchAddResponse as the receiver. Going back reopens SelectSwitch with the profile id and
 * flag.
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

import org.apache.http.message.BasicNameValuePair;

public class SelectSwitchAction extends BaseActivity {
	PullToRefreshListView refreshList;
	// 发送添加动作请求的路径
	final String url = AppConfig.baseUrl + "app-json/add_profile_action";
	final byte requestType = 100;
	ListView listView;
	Door device;
	ArrayList<ActionItem> actions;
	GenericAdapter<ActionItem> adapter;
	NetClient netClient;
	String text = "";
	Handler handler;
	CProfiles profiles;
	/**
	 * Defaults to 0 when the launching intent has no "profiles_id" extra.
	 */
	int profileId;
	/**
	 * Read from the "action" extra and passed back as "is_from_action" when returning to
	 * SelectSwitch.
	 */
	int isFromAction;
	DbHelper profilesHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onReady dereferences device, so the intent is read before super.onCreate rather than
		// after it.
		readIntent();
		super.onCreate(savedInstanceState);
	}

	public void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			device = intent.getParcelableExtra("device_obj");
			profileId = intent.getIntExtra("profiles_id", 0);
			isFromAction = intent.getIntExtra("action", 0);
			Log.debug("===door==" + device + ",===profiles_id==" + profileId);
		}
		Log.record(getApplicationContext(), SelectSwitchAction.class.getName(), "添加开关动作界面", "进入开关动作界面", null);
	}

	@Override
	public void initData() {
		super.initData();
		setContentView(R.layout.app_scene_activity);
		initViews();

	}

	@Override
	public void initViews() {
		super.initViews();
		initListView();
		operationBtn.setText(R.string.sure2);
		operationBtn.setCompoundDrawables(null, null, null, null);
		titleName.setText("添加开关动作");
		profiles = new CProfiles();
		profilesHelper = new DbHelper(this);
		onReady();
		bindClicks();
	}

	public void initListView() {
		refreshList = (PullToRefreshListView) findViewById(R.id.listView);
		refreshList.setOnRefreshListener(new SelectSwitchRefreshListener(this));
		listView = refreshList.getRefreshableView();
		listView.setBackgroundResource(R.color.main_bg_color);

	}

	@Override
	public void onReady() {
		Log.debug("====door.get_type()" + device.getType());
		// The route count equals the device type, so a device of type 3 yields three items with
		// indexes 1, 2 and 3.
		int total = device.getType() - 1 + 1;
		Log.debug("==total===" + total);
		actions = new ArrayList<ActionItem>(total);
		for (int i = 0; i < total; i++) {
			ActionItem action = new ActionItem();
			action.setActionName(getRouteName(i));
			// Indexes are 1-based and are sent as addition_0 and stored in ProfilesAction, while
			// getRouteName takes the 0-based loop counter.
			action.setIndex(i + 1);
			actions.add(action);
		}
		adapter = new GenericAdapter<ActionItem>(this, actions, new SelectSwitchItemBinder(this));
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
	}

	/**
	 * Maps a 0-based route number to its label; 0, and any value outside 1 to 7, falls through to
	 * the first-route label.
	 */
	public String getRouteName(int index) {
		String str = "第一路";
		switch (index) {
		case 1:
			str = "第二路";
			break;
		case 2:
			str = "第三路";
			break;
		case 3:
			str = "第四路";
			break;
		case 4:
			str = "第五路";
			break;
		case 5:
			str = "第六路";
			break;
		case 6:
			str = "第七路";
			break;
		case 7:
			str = "第八路";
			break;
		default:
			break;
		}
		return str;
	}

	@Override
	public void bindClicks() {
		backTitle.setOnClickListener(clickListener);
		operationBtn.setOnClickListener(clickListener);
		handler = new SelectSwitchHandler(this);
	}

	/**
	 * One row of the list: checked decides whether the route is submitted, and on selects action 1
	 * rather than 0.
	 */
	class ActionItem {
		String actionName = "";
		boolean checked;
		boolean on;
		int index;

		public String getActionName() {
			return actionName;
		}

		public void setActionName(String actionName) {
			this.actionName = actionName;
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

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}

	@Override
	public void onExit() {
		super.onExit();
	}

	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), SelectSwitchAction.class.getName(), "添加开关动作界面", "退出添加开关动作界面", null);
		Intent intent = new Intent();
		intent.setClass(SelectSwitchAction.this, SelectSwitch.class);
		intent.putExtra("profiles_id", profileId).putExtra("is_from_action", isFromAction);
		Utils.startIntent(this, intent, Utils.ANIM_BACK);
		finish();
	}

	/**
	 * Back is always consumed (returns true) after onBackKey has navigated away; other keys go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean canGo = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
			canGo = true;
		} else {
			canGo = super.onKeyDown(keyCode, event);
		}
		return canGo;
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
	 * Does nothing when actions is null, and sends no request when no item is checked.
	 */
	public void submitActions() {
		Log.debug("====datas====" + actions);
		if (actions != null) {
			Log.debug("=====0000000000=====datas======" + actions.size());
			int len = 0;
			Log.debug("=====111111111===========");
			StringBuilder builder = new StringBuilder();
			builder.append("[");
			Log.debug("=====222222222===========");
			Log.debug("=====33333333===========");
			ArrayList<ProfilesAction> profilesActions = new ArrayList<ProfilesAction>();
			Log.debug("=====444444444===========");
			// Null and unchecked items are skipped; len counts the included items and also serves
			// as the first ProfilesAction argument, so the local entries are numbered 1, 2, 3 in
			// list order.
			for (ActionItem obj : actions) {
				Log.debug("==obj===" + obj + "===obj.is_checed===" + obj.isChecked());
				if (obj != null && obj.isChecked()) {
					len++;
					// json 方式
					builder.append("{");
					builder.append("\"device_type\":\"" + device.getType() + "\",");
					builder.append("\"device_id\":\"" + device.getId() + "\",");
					builder.append("\"action\":\"" + (obj.isOn() ? 1 : 0) + "\",");
					// 第几路
					builder.append("\"addition_0\":\"" + obj.getIndex() + "\",");
					builder.append("\"addition_1\":\"" + device.getSn() + "\",");
					builder.append("\"relative_time\":\"0\",");

					builder.append("\"device_name\":\"" + SelectKey.escapeJson(device.getName()) + "\",");
					builder.append("\"action_name\":\"" + obj.getActionName() + "\",");
					builder.append("\"relative_time_1\":\"0\",");
					builder.append("\"relative_time_2\":\"0\",");
					builder.append("\"relative_time_2\":\"0\",");
					builder.append("\"ir_type\":\"224\"");
					builder.append("},");
					// Carries the same values as the JSON object just written, so it can be handed
					// to the response handler along with the request.
					ProfilesAction action = new ProfilesAction(len, profileId, device.getType(), device.getId(), (obj.isOn() ? 1 : 0), obj.getIndex(), device.getSn(), 0, device.getName(),
							obj.getActionName(), 0, 0, 0);
					profilesActions.add(action);
				}

			}
			Log.debug("===len===" + len);
			if (len > 0) {
				String json = "";
				// Each object ends with a comma, so the last one is cut before closing the array:
				// "[{a},{b}," becomes "[{a},{b}]".
				if (builder.lastIndexOf(",") == builder.length() - 1) {
					json = builder.substring(0, builder.length() - 1);
				}
				json += "]";
				Log.record(getApplicationContext(), SelectSwitchAction.class.getName(), "添加开关动作界面", "请求添加动作", null);
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(3);
				params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
				params.add(new BasicNameValuePair("profile_id", profileId + ""));
				params.add(new BasicNameValuePair("list", json));
				Log.debug("====params===" + params);
				// The request is kept in netClient so onDestroy can cancel it if the screen closes
				// first.
				netClient = new NetClient(SelectSwitchAction.this, url, new SelectSwitchAddResponse(SelectSwitchAction.this, profilesActions), params);
			}

		}
	}

	class ViewHolder {
		TextView nameText;
		CheckBox checkBox;
		LinearLayout container;
	}

	/**
	 * Cancels any pending add request and closes the database helper before the activity is torn
	 * down.
	 */
	@Override
	protected void onDestroy() {
		if (netClient != null) {
			netClient.cancel();
		}
		if (profilesHelper != null) {
			profilesHelper.close();
		}
		handler = null;
		super.onDestroy();
	}

}
