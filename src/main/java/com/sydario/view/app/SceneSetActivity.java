package com.sydario.view.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Utils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The settings of one scene (extra "profiles_id"), opened from the scene list's menu: the scene's
 * actions from the cloud server by kind, appliances on one page and door sensors (type 49) on the
 * other. The operation button opens the action pickers (with the scene's id and this class as
 * "back_classname"), a long press on an action removes it, an appliance's toggle saves its value.
 * While it is open it is registered with the application under its class name: the pickers hand
 * their added actions to it, and the scene list reloads when it comes back.
 */
public class SceneSetActivity extends BaseActivity implements ZZGXApplication.ResultListener {
	static final String[] PICKERS = { "SelectAppliance", "SelectCurtain", "SelectDoor", "SelectOutlet", "SelectSwitch", "SelectSingleSwitch", "SelectMechanical" };
	static final String[] PICKER_NAMES = { "家电", "窗帘", "门磁", "插座", "开关", "单火开关", "机械手" };
	/** The device type SelectMechanical lists (a byte extra). */
	static final byte MECHANICAL = 89;
	static final int DOOR = 49;
	final String listUrl = AppConfig.baseUrl + "app-json/get_profile_action_byid";
	final String deleteUrl = AppConfig.baseUrl + "app-json/del_profile_action";
	final String updateUrl = AppConfig.baseUrl + "app-json/update_profile_action";

	int profilesId;
	ArrayList<ProfilesAction> actions = new ArrayList<ProfilesAction>();
	final ApplianceFragment applianceFragment = new ApplianceFragment();
	final DoorFragment doorFragment = new DoorFragment();
	NetClient client;

	final View.OnClickListener tabClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showPage(v.getId() == R.id.door ? doorFragment : applianceFragment);
		}
	};

	@Override
	public void initData() {
		profilesId = getIntent().getIntExtra("profiles_id", 0);
		setContentView(R.layout.app_scene_set_activity);
		((ZZGXApplication) getApplication()).addActivity(SceneSetActivity.class.getName(), this);
		initViews();
		titleName.setText(R.string.profiles);
		bindClicks();
		findViewById(R.id.appliance).setOnClickListener(tabClick);
		findViewById(R.id.door).setOnClickListener(tabClick);
		getSupportFragmentManager().beginTransaction().add(R.id.container, applianceFragment)
				.add(R.id.container, doorFragment).hide(doorFragment).commit();
		loadActions();
	}

	/** Shows one page and hides the other: each keeps its list and the adapter its refreshList notifies. */
	void showPage(SceneBaseFragment page) {
		getSupportFragmentManager().beginTransaction().hide(page == doorFragment ? applianceFragment : doorFragment)
				.show(page).commit();
	}

	/** What get_profile_action_byid takes. */
	static ArrayList<NameValuePair> sceneParams(int profilesId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("profile_id", profilesId + ""));
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		return params;
	}

	/** A picker added actions: the list is loaded again. */
	@Override
	public void onResult(int category, int id, ArrayList<?> list) {
		loadActions();
	}

	void loadActions() {
		post(listUrl, sceneParams(profilesId), new NetClient.NetResponseCallback() {
			@Override
			public void onResponse(int status, String body) {
				JSONObject json = ProfilesController.ok(status, body);
				JSONArray list = json == null ? null : JSON.getJSONArray(json, "list");
				if (list == null) {
					showToast(getString(status == -1 ? R.string.network_not_so_good : R.string.get_data_err));
					return;
				}
				actions.clear();
				for (int i = 0; i < list.length(); i++) {
					actions.add(parseAction(JSON.getJSONObject(list, i), profilesId));
				}
				showActions();
			}
		});
	}

	/** Hands each page the actions of its kind. */
	void showActions() {
		ArrayList<ProfilesAction> appliances = new ArrayList<ProfilesAction>();
		ArrayList<ProfilesAction> doors = new ArrayList<ProfilesAction>();
		for (ProfilesAction action : actions) {
			(action.getActionType() == DOOR ? doors : appliances).add(action);
		}
		applianceFragment.setProfileActions(appliances);
		doorFragment.setProfileActions(doors);
	}

	/** The operation button: which kind of action to add. */
	@Override
	public void onOperation() {
		new AlertDialog.Builder(this).setItems(PICKER_NAMES, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent().setClassName(SceneSetActivity.this, "com.sydario.view.app." + PICKERS[which]);
				intent.putExtra("profiles_id", profilesId);
				intent.putExtra("back_classname", SceneSetActivity.class.getName());
				intent.putExtra("device_type", MECHANICAL).putExtra("device_name", PICKER_NAMES[which]);
				Utils.startIntent(SceneSetActivity.this, intent, Utils.ANIM_FORWARD);
			}
		}).show();
	}

	/** A picker added actions to this scene. */
	@Override
	public void handleListResponse(int action, int status, ArrayList<?> list) {
		loadActions();
	}

	public void showActionMenu(final ProfilesAction action) {
		showCustomDialog("确定删除此动作？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				post(deleteUrl, actionParams(action), new NetClient.NetResponseCallback() {
					@Override
					public void onResponse(int status, String body) {
						JSONObject json = ProfilesController.ok(status, body);
						if (json == null) {
							showToast(getString(R.string.delete_faild));
							return;
						}
						actions.remove(action);
						showActions();
					}
				});
			}
		});
	}

	/** An action of a server list. */
	static ProfilesAction parseAction(JSONObject item, int profilesId) {
		ProfilesAction action = new ProfilesAction();
		action.setId(JSON.getInt(item, "id"));
		action.setProfilesId(profilesId);
		action.setActionType(JSON.getInt(item, "device_type"));
		action.setDeviceId(JSON.getInt(item, "device_id"));
		action.setState(JSON.getInt(item, "action"));
		action.setDeviceCode(JSON.optInt(item, "addition_0", 0));
		action.setRelativeTime(JSON.getInt(item, "relative_time"));
		action.setDeviceName(JSON.getString(item, "device_name"));
		action.setActionName(JSON.getString(item, "action_name"));
		return action;
	}

	/** What del_profile_action takes: the action's id. */
	static ArrayList<NameValuePair> actionParams(ProfilesAction action) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", action.getId() + ""));
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		return params;
	}

	/** What update_profile_action takes: the action's id, value and delay. */
	static ArrayList<NameValuePair> updateParams(ProfilesAction action) {
		ArrayList<NameValuePair> params = actionParams(action);
		params.add(new BasicNameValuePair("action", action.getState() + ""));
		params.add(new BasicNameValuePair("relative_time", action.getRelativeTime() + ""));
		return params;
	}

	/** Saves the action's value and delay on the cloud server. */
	public void saveAction(ProfilesAction action) {
		post(updateUrl, updateParams(action), new NetClient.NetResponseCallback() {
			@Override
			public void onResponse(int status, String body) {
				JSONObject json = ProfilesController.ok(status, body);
				if (json == null) {
					showToast(getString(R.string.get_data_err));
				}
			}
		});
	}

	/** Opens the scene's action set, where the order and delays of its actions are set. */
	public void openActionSet() {
		Intent intent = new Intent(this, ActionSetActivity.class);
		intent.putExtra("profiles_id", profilesId);
		Utils.startIntent(this, intent, Utils.ANIM_FORWARD);
	}

	void post(String url, ArrayList<NameValuePair> params, NetClient.NetResponseCallback callback) {
		client = new NetClient(this, url, callback, params);
	}

	@Override
	public void onBackKey() {
		Utils.openActivity(this, SceneActivity.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (client != null) {
			client.cancel();
		}
		super.onDestroy();
	}
}
