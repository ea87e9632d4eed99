/*
 * Keeps the scene list of the current family in step with the local table and the server, and acts
 * as the ListView's adapter. loadProfiles can show the stored rows at once. When the server list
 * arrives, it replaces the family's rows in tb_profiles and the list in memory. Saving and
 * deleting go to the server by POST, while run, enable, disable and the first step of delete send
 * a SceneParcel to the controller. Every reply passes through post. After destroy, post drops
 * replies, so no callback touches the closed database.
 */
package com.sydario.view.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.BActivity;
import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.smarthome.SceneParcel;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Profiles;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Utils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The scenes (profiles) of the current family for the scene list: kept in tb_profiles and on the
 * cloud server (list, add or rename, delete); run, enable, disable and delete go to the controller
 * as SceneParcels (0x2001 with action 2, 1, 0, 3), whose replies the screen handles. It is the
 * adapter of the list too: a tap on a row's name or on the row goes to ProfilesListener.onClick
 * with the scene as the view's tag.
 */
public class ProfilesController extends BaseAdapter {
	/**
	 * Rows of all families share this table; reads and the bulk delete are limited by family_id.
	 */
	static final String TABLE = "tb_profiles";
	final String listUrl = AppConfig.baseUrl + "app-json/app_get_profiles_byfamilyid";
	final String saveUrl = AppConfig.baseUrl + "app-json/app_addupdate_profiles";
	final String deleteUrl = AppConfig.baseUrl + "app-json/app_del_profiles";

	public interface ProfilesListener {
		void onLogout();

		/** flag 0: the server saved the scene; else message tells why not */
		void onAddNewEditComplete(int flag, String message);

		/** a load ended without a list */
		void reload();

		void onTipsClick(Profiles profiles);

		void onClick(View view);

		void onDataFreshed(int totalCount);

		void onDrawComplete();
	}

	final BActivity activity;
	final ListView listView;
	final ProfilesListener listener;
	final LayoutInflater inflater;
	SceneActivity.ResultCallback resultCallback;
	/**
	 * Replaced as a whole by each load and read by every adapter method, so it must not be null.
	 */
	public ArrayList<Profiles> profilesList = new ArrayList<Profiles>();
	/** the server's list has been shown once */
	public boolean loaded;
	private DbHelper helper;
	/**
	 * Holds only the most recent request; destroy cancels that one.
	 */
	private NetClient client;

	/**
	 * One listener shared by every row; the tapped view's tag carries its scene.
	 */
	final View.OnClickListener rowClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			listener.onClick(v);
		}
	};

	public ProfilesController(BActivity activity, ListView listView, ProfilesListener listener) {
		this.activity = activity;
		this.listView = listView;
		this.listener = listener;
		inflater = LayoutInflater.from(activity);
		helper = new DbHelper(activity);
		// The controller sets itself as the list's adapter, so building it is enough to show the
		// list.
		listView.setAdapter(this);
	}

	public void setResultCallback(SceneActivity.ResultCallback resultCallback) {
		this.resultCallback = resultCallback;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	/** @param isInit true shows the stored scenes first; the list is then fetched from the server. */
	public void loadProfiles(boolean isInit) {
		if (isInit) {
			// Stored rows appear at once while the server request is pending.
			profilesList = readProfiles();
			notifyDataSetChanged();
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("family_id", UserInfo.familyId + ""));
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		post(listUrl, params, new NetClient.NetResponseCallback() {
			@Override
			public void onResponse(int status, String body) {
				JSONObject json = ok(status, body);
				JSONArray list = json == null ? null : JSON.getJSONArray(json, "list");
				// A failed load leaves the shown list and the table as they were; status -1 gets
				// the network message, other failures the data-error message.
				if (list == null) {
					listener.reload();
					showResult(status == -1 ? activity.getString(R.string.network_not_so_good) : activity.getString(R.string.get_data_err));
					return;
				}
				ArrayList<Profiles> profiles = new ArrayList<Profiles>();
				for (int i = 0; i < list.length(); i++) {
					profiles.add(parseProfile(JSON.getJSONObject(list, i)));
				}
				SQLiteDatabase db = helper.getDatabase();
				// The family's stored rows are deleted and the server's list is written back, so
				// scenes removed on the server disappear locally too.
				db.delete(TABLE, "family_id=?", new String[] { String.valueOf(UserInfo.familyId) });
				for (Profiles p : profiles) {
					saveProfile(p);
				}
				profilesList = profiles;
				// Set only after a successful server load, never from stored rows alone.
				loaded = true;
				notifyDataSetChanged();
				listener.onDataFreshed(profiles.size());
				listener.onDrawComplete();
			}
		});
	}

	/** The reply's JSON when the server answered with status 1, else null. */
	static JSONObject ok(int status, String body) {
		JSONObject json = status == 1 ? JSON.parse(body) : null;
		// Both the transport status and the body's own status field must be 1; a body that does
		// not parse also yields null.
		return json != null && JSON.getInt(json, "status") == 1 ? json : null;
	}

	/** A scene of a server list: id, name, ico, status. */
	static Profiles parseProfile(JSONObject item) {
		Profiles p = new Profiles();
		p.setId(JSON.getInt(item, "id"));
		p.setName(JSON.getString(item, "name"));
		p.setIcon(JSON.getString(item, "ico"));
		p.setState((byte) JSON.getInt(item, "status"));
		// The family comes from the current user and not from the item, so the row is stored under
		// the family that was asked for.
		p.setFamilyId(UserInfo.familyId);
		return p;
	}

	public void reload() {
		loadProfiles(false);
	}

	/** Adds a scene named name with the icon of that name. */
	public void addProfile(String name, String icon) {
		save(null, name, icon);
	}

	public void renameProfile(String name, String icon, Profiles profiles) {
		save(profiles, name, icon);
	}

	void save(Profiles profiles, String name, String icon) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// With no profile_id the server adds a scene; with one it updates that scene.
		if (profiles != null) {
			params.add(new BasicNameValuePair("profile_id", profiles.getId() + ""));
		}
		params.add(new BasicNameValuePair("family_id", UserInfo.familyId + ""));
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("ico", icon));
		post(saveUrl, params, new NetClient.NetResponseCallback() {
			@Override
			public void onResponse(int status, String body) {
				JSONObject json = ok(status, body);
				if (json != null) {
					listener.onAddNewEditComplete(0, null);
				} else {
					// Flag 1 on failure, with the network message when status is -1 and the
					// add-failed message otherwise. The list is not reloaded here.
					listener.onAddNewEditComplete(1, activity.getString(status == -1 ? R.string.network_not_so_good : R.string.add_faild));
				}
			}
		});
	}

	/** Runs the scene on the controller. */
	public void executeProfile(Profiles profiles, String sceneName) {
		activity.sendParcel(new SceneParcel('\u2001', profiles.getId(), 2));
	}

	public void enableProfile(Profiles profiles, String sceneName, SceneActivity.ResultCallback callback) {
		activity.sendParcel(new SceneParcel('\u2001', profiles.getId(), 1));
	}

	public void disableProfile(Profiles profiles, String sceneName, SceneActivity.ResultCallback callback) {
		activity.sendParcel(new SceneParcel('\u2001', profiles.getId(), 0));
	}

	/**
	 * mode 0 asks the controller to delete the scene; mode 1 (the controller's answer) deletes it on
	 * the server and from the list.
	 */
	public void removeProfile(final int id, int mode, byte op) {
		// Deleting takes two calls: mode 0 only asks the controller and returns. Mode 1, made when
		// the controller answers, removes the scene on the server and then locally.
		if (mode == 0) {
			activity.sendParcel(new SceneParcel('\u2001', id, 3));
			return;
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("profile_id", id + ""));
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		post(deleteUrl, params, new NetClient.NetResponseCallback() {
			@Override
			public void onResponse(int status, String body) {
				JSONObject json = ok(status, body);
				// If the server refuses, the scene stays in the table and in the list.
				if (json == null) {
					showResult(activity.getString(R.string.delete_faild));
					return;
				}
				helper.getDatabase().delete(TABLE, "id=?", new String[] { String.valueOf(id) });
				// Only the first entry with the id is removed.
				for (int i = 0; i < profilesList.size(); i++) {
					if (profilesList.get(i).getId() == id) {
						profilesList.remove(i);
						break;
					}
				}
				notifyDataSetChanged();
			}
		});
	}

	/** Stores the scene and redraws the list. */
	public void updateProfile(Profiles profiles, int flag) {
		saveProfile(profiles);
		notifyDataSetChanged();
	}

	public void saveProfile(Profiles profiles) {
		ContentValues cv = new ContentValues();
		cv.put("id", profiles.getId());
		cv.put("name", profiles.getName());
		cv.put("ico", profiles.getIcon());
		cv.put("family_id", profiles.getFamilyId());
		cv.put("status", profiles.getState());
		// A row that conflicts with an existing one is replaced instead of failing the insert.
		helper.getDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	ArrayList<Profiles> readProfiles() {
		ArrayList<Profiles> profiles = new ArrayList<Profiles>();
		// Rows come back in id order, and only those of the current family.
		Cursor c = helper.getDatabase().query(TABLE, new String[] { "id", "name", "ico", "status", "family_id" },
				"family_id=?", new String[] { String.valueOf(UserInfo.familyId) }, null, null, "id");
		try {
			while (c.moveToNext()) {
				Profiles p = new Profiles();
				p.setId(c.getInt(0));
				p.setName(c.getString(1));
				p.setIcon(c.getString(2));
				p.setState((byte) c.getInt(3));
				p.setFamilyId(c.getInt(4));
				profiles.add(p);
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			c.close();
		}
		return profiles;
	}

	void post(String url, ArrayList<NameValuePair> params, final NetClient.NetResponseCallback callback) {
		client = new NetClient(activity, url, new NetClient.NetResponseCallback() {
			@Override
			public void onResponse(int status, String body) {
				// helper is null only after destroy, so late replies are dropped and never reach
				// the closed database.
				if (helper != null) {
					callback.onResponse(status, body);
				}
			}
		}, params);
	}

	void showResult(String message) {
		if (resultCallback != null) {
			resultCallback.onResult(message);
		}
	}

	/**
	 * Cancels the pending request and closes the database; the controller should not be used for
	 * loads afterwards.
	 */
	public void destroy() {
		if (client != null) {
			client.cancel();
			client = null;
		}
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}

	@Override
	public int getCount() {
		return profilesList.size();
	}

	@Override
	public Object getItem(int position) {
		return profilesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions are the ids, so an id is not stable once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row keeps the list's layout
			// parameters.
			convertView = inflater.inflate(R.layout.app_smarthome_scene_item, parent, false);
		}
		Profiles p = profilesList.get(position);
		View container = convertView.findViewById(R.id.container);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		((ImageView) convertView.findViewById(R.id.ico)).setImageResource(Utils.getDrawableId(p.getIcon(), R.drawable.ic_scene_custom));
		name.setText(p.getName());
		((TextView) convertView.findViewById(R.id.status)).setText((p.getState() & 0x01) == 1 ? "已启用" : "未启用");
		// The row and its name carry the scene as their tag, so rowClick tells the listener which
		// scene was tapped.
		container.setTag(p);
		name.setTag(p);
		container.setOnClickListener(rowClick);
		name.setOnClickListener(rowClick);
		return convertView;
	}
}
