/*
 * Picks a remote model for an appliance and binds it. initData asks the cloud for the models of
 * the type, a tap asks it to bind the chosen one, and onResponse tells the two answers apart by
 * chosen. After a successful bind, keep writes the remote and its keys to the database and points
 * the appliance's row at it. The result is then handed over and the calling screen reopened.
 * client stays set while a request is pending.
 */
package com.lorviren.view.app.smarthome;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Utils;
import com.sydario.view.app.BaseActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The remote models for an appliance (extras device_id, type_id, back_class_name, from
 * DeviceActivity's bind chooser): the cloud's models of that type (app-json/app_get_rc_model). A
 * tap binds the model's remote to the appliance (app-json/app_bind_rc), keeps the remote and its
 * keys with their codes in the database (tb_remote_controller, tb_key, tb_device.rc_id), hands
 * device_id and rc_id back through the saved intent "RC" and opens the calling screen again.
 */
public class DeviceModelActivity extends BaseActivity implements GenericAdapter.ItemBinder,
		AdapterView.OnItemClickListener, NetClient.NetResponseCallback {
	int deviceId;
	int typeId;
	String backClassName;
	ListView listView;
	ArrayList<JSONObject> models = new ArrayList<JSONObject>();
	GenericAdapter<JSONObject> adapter;
	NetClient client;
	JSONObject chosen;

	@Override
	public void initData() {
		// Each id is -1 when its extra is missing, and is then sent as is.
		deviceId = getIntent().getIntExtra("device_id", -1);
		typeId = getIntent().getIntExtra("type_id", -1);
		backClassName = getIntent().getStringExtra("back_class_name");
		setContentView(R.layout.smarthome_device_model_activity);
		initViews();
		bindClicks();
		titleName.setText("选择遥控器型号");
		listView = (ListView) findViewById(R.id.listview);
		adapter = new GenericAdapter<JSONObject>(this, models, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type_id", typeId + ""));
		showLoadingMessage(getString(R.string.router_loading_label));
		client = new NetClient(this, AppConfig.baseUrl + "app-json/app_get_rc_model", this, params);
	}

	/** the model list, and after a tap the binding's answer */
	@Override
	public void onResponse(int status, String body) {
		// Cleared first, so a new tap is allowed again once any answer, good or bad, has arrived.
		client = null;
		dismissLoading();
		// The body is parsed only when the request reports status 1; otherwise the network message
		// is shown. An answer whose own status is not 1 shows its msg instead.
		JSONObject json = status == 1 ? JSON.parse(body) : null;
		if (json == null || JSON.getInt(json, "status") != 1) {
			showToast(json == null ? getString(R.string.network_not_so_good) : JSON.getString(json, "msg"));
		} else if (chosen == null) {
			// A missing models array leaves the list empty.
			JSONArray list = JSON.getJSONArray(json, "models");
			models.clear();
			for (int i = 0; list != null && i < list.length(); i++) {
				models.add(JSON.getJSONObject(list, i));
			}
			adapter.setData(models);
		} else {
			// The database is written first, then the ids are handed over, then the screen goes
			// back to the caller.
			keep(chosen);
			Intent rc = new Intent();
			rc.putExtra("device_id", deviceId);
			rc.putExtra("rc_id", JSON.getInt(chosen, "rc_id"));
			((ZZGXApplication) getApplication()).putIntent("RC", rc);
			onBackKey();
		}
		// Reset on every answer, so a failed bind returns to list mode and the next tap starts a
		// new bind.
		chosen = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is given.
			convertView = getLayoutInflater().inflate(R.layout.listview_device_model_item, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(JSON.getString(models.get(position), "rc_name"));
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One request at a time: taps during a pending request are ignored.
		if (client != null) {
			return;
		}
		chosen = (JSONObject) parent.getItemAtPosition(position);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_id", deviceId + ""));
		params.add(new BasicNameValuePair("rc_id", JSON.getInt(chosen, "rc_id") + ""));
		showLoadingMessage(getString(R.string.router_loading_label));
		client = new NetClient(this, AppConfig.baseUrl + "app-json/app_bind_rc", this, params);
	}

	/** the model's remote and keys in the database, and the appliance bound to it */
	void keep(JSONObject model) {
		int rcId = JSON.getInt(model, "rc_id");
		DbHelper helper = new DbHelper(this);
		SQLiteDatabase db = helper.getDatabase();
		try {
			String[] rc = { String.valueOf(rcId) };
			// Old rows of this remote are deleted first, so binding the same model again does not
			// leave duplicate keys.
			db.delete("tb_remote_controller", "id=?", rc);
			db.delete("tb_key", "rc_id=?", rc);
			ContentValues cv = new ContentValues();
			cv.put("id", rcId);
			cv.put("rc_name", JSON.getString(model, "rc_name"));
			db.insert("tb_remote_controller", null, cv);
			JSONArray keys = JSON.getJSONArray(model, "keys");
			for (int i = 0; keys != null && i < keys.length(); i++) {
				JSONObject key = JSON.getJSONObject(keys, i);
				cv = new ContentValues();
				// Key ids are derived from the remote id: rc_id 12 gives 12001 for the first key
				// and 12005 for the fifth.
				cv.put("id", rcId * 1000 + i + 1);
				cv.put("rc_id", rcId);
				cv.put("property_id", JSON.getInt(key, "property_id"));
				cv.put("key_name", JSON.getString(key, "key_name"));
				cv.put("code_type", JSON.getInt(key, "code_type"));
				cv.put("key_code", JSON.getString(key, "key_code"));
				db.insert("tb_key", null, cv);
			}
			cv = new ContentValues();
			cv.put("rc_id", rcId);
			// Binds the appliance's row to the remote; the row's other columns are left as they
			// are.
			db.update("tb_device", cv, "id=?", new String[] { String.valueOf(deviceId) });
		} finally {
			// The helper is closed even when a write throws.
			helper.close();
		}
	}

	@Override
	public void onBackKey() {
		back(this, backClassName);
	}

	/** back to the screen named (none: just closes) */
	static void back(Activity activity, String className) {
		// Starts the named screen with the back animation when a name was passed; this screen
		// finishes either way.
		if (!TextUtils.isEmpty(className)) {
			Intent intent = new Intent();
			intent.setClassName(activity, className);
			Utils.startIntent(activity, intent, Utils.ANIM_BACK);
		}
		activity.finish();
	}

	@Override
	protected void onDestroy() {
		// A pending request is cancelled before the screen goes away.
		if (client != null) {
			client.cancel();
		}
		super.onDestroy();
	}
}
