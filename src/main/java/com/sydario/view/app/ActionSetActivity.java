/*
 * Loads one scene's actions from the cloud server, shows them in a list sorted by delay, and lets
 * the user edit delays locally, save them all, or delete one. initData resolves the scene id,
 * builds the views and the handler, then starts ActionData.load. ActionData posts each request
 * through post, which keeps only the newest NetClient in client. It reports every result to
 * listener, whose handling lives in ActionSetDataListener. updateList flattens actionLists into
 * actions, which the adapter draws, so actionLists must be set before the list is rebuilt.
 */
package com.sydario.view.app;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.custom.smarthome.OperationPopup;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.InputDialog;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.NumberUtil;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The action set of a scene (extra "profiles_id"; from the rooms home's side menu, which gives
 * none, the family's first stored scene): its actions from the cloud server in the order they run
 * (by delay), grouped by kind in actionLists (ActionSetDataListener.kindOf). A tap on a delay
 * changes it, the operation menu saves the delays, a long press deletes an action after asking.
 */
public class ActionSetActivity extends BaseActivity {
	/** Results of the loads and of the operations on one action. */
	public interface ActionSetDataCallback {
		void onResult(int errCode, String message, HashMap<Integer, ArrayList<ProfilesAction>> lists);

		void onProgressUpdate(int progress, String msg, int errCode, Object obj);

		void onMessage(String msg);

		void onDataLoaded(HashMap<Integer, ArrayList<ProfilesAction>> lists);

		/** opNumber 1: the action (object) was deleted; 2: the actions were saved */
		void onItemAction(int opNumber, String message, Object object);
	}

	/**
	 * load makes buckets 0 to 8. An action whose kindOf is negative is dropped, and kindOf must
	 * stay below KINDS, since a larger kind finds no bucket.
	 */
	static final int KINDS = 9;
	final String listUrl = AppConfig.baseUrl + "app-json/get_profile_action_byid";
	final String deleteUrl = AppConfig.baseUrl + "app-json/del_profile_action";
	final String updateUrl = AppConfig.baseUrl + "app-json/update_profile_action";

	/**
	 * 0 means no scene was passed. If firstScene finds none either it stays 0, and requests go out
	 * with 0.
	 */
	int profilesId;
	boolean listLoaded;
	int lastErrCode;
	String lastErrMessage;
	/**
	 * Keyed by kind. updateList dereferences it, so it must be filled before updateList runs.
	 */
	HashMap<Integer, ArrayList<ProfilesAction>> actionLists;
	/** every action of the scene, in the order they run */
	ArrayList<ProfilesAction> actions = new ArrayList<ProfilesAction>();
	PullToRefreshListView refreshView;
	ListView listView;
	LayoutInflater inflater;
	ActionAdapter adapter;
	OperationPopup menu;
	Handler handler;
	/**
	 * Receives every load, delete and save result of dataCallback.
	 */
	final ActionSetDataCallback listener = new ActionSetDataListener(this);
	final ActionData dataCallback = new ActionData();
	/**
	 * Each post replaces it, so only the newest request can be cancelled in onDestroy.
	 */
	NetClient client;

	@Override
	public void initData() {
		profilesId = getIntent().getIntExtra("profiles_id", 0);
		// The rooms home's side menu starts this screen without the extra, so the family's first
		// scene is used.
		if (profilesId == 0) {
			profilesId = firstScene();
		}
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.app_scene_activity);
		initViews();
		titleName.setText("动作设置");
		operationBtn.setText("保存");
		bindClicks();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 101 can both refresh the list (arg1 1) and toast a String obj in one go.
				// Other what values are ignored.
				if (msg.what == 101) {
					if (msg.arg1 == 1) {
						updateList();
					}
					if (msg.obj instanceof String) {
						showToast((String) msg.obj);
					}
				}
			}
		};
		refreshView = (PullToRefreshListView) findViewById(R.id.listView);
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> view) {
				// A pull reloads the whole action set from the server, not just new rows.
				dataCallback.load();
			}
		});
		listView = refreshView.getRefreshableView();
		adapter = new ActionAdapter();
		listView.setAdapter(adapter);
		showLoadingMessage(getString(R.string.router_loading_label));
		dataCallback.load();
	}

	int firstScene() {
		DbHelper db = new DbHelper(this);
		// The lowest id is taken, so "first" means first stored for UserInfo.familyId.
		Cursor c = db.getDatabase().rawQuery("SELECT id FROM tb_profiles WHERE family_id=? ORDER BY id",
				new String[] { String.valueOf(UserInfo.familyId) });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
			db.close();
		}
	}

	public void hideLoading() {
		dismissLoading();
	}

	public void showError(String message, int type) {
		showStatusAction(message, type);
	}

	/** Shows the actions of actionLists in the order they run. */
	public void updateList() {
		// Cleared first so repeated calls do not duplicate actions. Kinds are merged in HashMap
		// order, and the stable sort keeps that order among equal delays. For example, delays 5,
		// 0, 3 show as 0, 3, 5.
		actions.clear();
		for (ArrayList<ProfilesAction> kind : actionLists.values()) {
			actions.addAll(kind);
		}
		Collections.sort(actions, new Comparator<ProfilesAction>() {
			@Override
			public int compare(ProfilesAction a, ProfilesAction b) {
				return a.getRelativeTime() - b.getRelativeTime();
			}
		});
		listView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	/** The operation button: the menu whose entry saves the actions. */
	@Override
	public void onOperation() {
		// A new popup is made on each press, and hideMenu dismisses only the latest one.
		menu = new OperationPopup(this, R.layout.smart_home_operation_list, R.id.listview);
		ListView list = (ListView) menu.contentView.findViewById(R.id.listview);
		// The single entry "保存动作" is handled by the same-package OperationListAdapter given this
		// activity.
		new com.lorviren.view.ui.widget.OperationListAdapter(this, list, Arrays.asList("保存动作"), new OperationListAdapter(this));
		menu.contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMenu();
			}
		});
		menu.showAtLocation((View) findViewById(R.id.page_box), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void hideMenu() {
		if (menu != null) {
			menu.dismiss();
		}
	}

	public void saveActions(ArrayList<ProfilesAction> list) {
		showLoadingMessage(getString(R.string.router_loading_label));
		// The copy keeps the chained save's indexes steady if the caller's list changes while
		// requests are in flight.
		dataCallback.save(new ArrayList<ProfilesAction>(list), 0);
	}

	/** A long press on an action: delete it after asking. */
	public void onActionLongClick(ProfilesAction action) {
		// The delete itself happens only after the user confirms, through
		// ProfilesActionConfirmListener.
		showCustomDialog("确定删除此动作？", new ProfilesActionConfirmListener(this, action));
	}

	/** The scene's actions on the cloud server; results go to listener. */
	class ActionData {
		void load() {
			post(listUrl, SceneSetActivity.sceneParams(profilesId), new NetClient.NetResponseCallback() {
				@Override
				public void onResponse(int status, String body) {
					JSONObject json = ProfilesController.ok(status, body);
					JSONArray list = json == null ? null : JSON.getJSONArray(json, "list");
					// Status -1 is reported as 100 and any other failure code as itself. A success
					// without a "list" array is reported as 2, and a full success as 1 with the
					// buckets.
					if (status != 1) {
						listener.onResult(status == -1 ? 100 : status, null, null);
						return;
					}
					if (list == null) {
						listener.onResult(2, null, null);
						return;
					}
					HashMap<Integer, ArrayList<ProfilesAction>> lists = new HashMap<Integer, ArrayList<ProfilesAction>>();
					// Every bucket exists even when empty, so an empty scene gives nine empty
					// lists rather than null.
					for (int kind = 0; kind < KINDS; kind++) {
						lists.put(kind, new ArrayList<ProfilesAction>());
					}
					for (int i = 0; i < list.length(); i++) {
						ProfilesAction action = SceneSetActivity.parseAction(JSON.getJSONObject(list, i), profilesId);
						int kind = ActionSetDataListener.kindOf(action.getActionType());
						if (kind >= 0) {
							lists.get(kind).add(action);
						}
					}
					listener.onResult(1, null, lists);
				}
			});
		}

		/** Deletes the action. */
		void onAction(final ProfilesAction action) {
			// Success reports opNumber 1 with the deleted action, and failure reports 0 with the
			// delete-failed text. The local lists are left to the listener.
			post(deleteUrl, SceneSetActivity.actionParams(action), new NetClient.NetResponseCallback() {
				@Override
				public void onResponse(int status, String body) {
					JSONObject json = ProfilesController.ok(status, body);
					if (json != null) {
						listener.onItemAction(1, null, action);
					} else {
						listener.onItemAction(0, getString(R.string.delete_faild), null);
					}
				}
			});
		}

		/** Saves the delay and value of each action from index on, one after the other. */
		void save(final ArrayList<ProfilesAction> list, final int index) {
			// Each reply sends the next request, so the saves run strictly one after another. With
			// three actions where the second fails, the first stays saved, the third is never
			// sent, and "保存失败" is reported. An empty list reports success at once.
			if (index == list.size()) {
				hideLoading();
				listener.onItemAction(2, "保存成功", null);
				return;
			}
			post(updateUrl, SceneSetActivity.updateParams(list.get(index)), new NetClient.NetResponseCallback() {
				@Override
				public void onResponse(int status, String body) {
					JSONObject json = ProfilesController.ok(status, body);
					if (json != null) {
						save(list, index + 1);
					} else {
						hideLoading();
						listener.onItemAction(2, "保存失败", null);
					}
				}
			});
		}
	}

	void post(String url, ArrayList<NameValuePair> params, NetClient.NetResponseCallback callback) {
		client = new NetClient(this, url, callback, params);
	}

	/** The row of one action: the activity for its listeners. */
	class ActionSetActivityHolder {
		/**
		 * Kept so the row's long-click listener can reach the activity through the holder.
		 */
		final ActionSetActivity activity = ActionSetActivity.this;
		TextView name;
		TextView action;
		TextView relativeTime;
	}

	class OperationViewHolder {
		Button button;
	}

	class ActionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return actions.size();
		}

		@Override
		public Object getItem(int position) {
			return actions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ActionSetActivityHolder holder;
			// Rows are recycled. A new view gets its holder as tag, and a reused one reads it
			// back.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.app_scene_door_page, parent, false);
				holder = new ActionSetActivityHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.action = (TextView) convertView.findViewById(R.id.action);
				holder.relativeTime = (TextView) convertView.findViewById(R.id.relative_time);
				convertView.setTag(holder);
			} else {
				holder = (ActionSetActivityHolder) convertView.getTag();
			}
			final ProfilesAction action = actions.get(position);
			holder.name.setText(action.getDeviceName());
			holder.action.setText(action.getActionName());
			holder.relativeTime.setText(String.valueOf(action.getRelativeTime()));
			// Set again on every bind because the row may be recycled from another action. The
			// closure captures this position's action.
			holder.relativeTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The field is limited to 5 characters, and empty input only shows "请输入延时".
					// parseInt gives -1 for text like "abc", clamped to 0; "12" gives 12 and
					// "0x1F" gives 31. The change is local until saved from the menu, and the tag
					// is not used.
					new InputDialog(ActionSetActivity.this, "延时（秒）", "", "请输入延时", null, 5, new InputDialog.ResultCallback() {
						@Override
						public void onResult(String value, Object tag) {
							action.setRelativeTime(Math.max(0, NumberUtil.parseInt(value)));
							updateList();
						}
					}).showInput(String.valueOf(action.getRelativeTime()), action);
				}
			});
			// Replaced on each bind for the same reason as the delay listener.
			convertView.setOnLongClickListener(new ActionLongClickListener(holder, action));
			return convertView;
		}
	}

	@Override
	public void onBackKey() {
		// Leaves without saving, so delays edited but not saved are lost.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Only the newest request can be cancelled here, since post overwrote earlier clients. The
		// menu is closed before the activity goes.
		if (client != null) {
			client.cancel();
		}
		hideMenu();
		super.onDestroy();
	}
}
