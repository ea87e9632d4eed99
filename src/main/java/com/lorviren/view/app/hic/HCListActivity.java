/*
 * onLoginAction fetches the cameras through loadDevices and readDevices and swaps them into a
 * GenericAdapter, with a status line for failure or an empty list. Before opening
 * HCAddDeviceActivity with this class as back_class, a row tap stores the chosen camera in the
 * application under this class name; the add button clears that entry instead. Then this page
 * finishes. loadDevices, readDevices and row are static and use no activity state.
 */
package com.lorviren.view.app.hic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Utils;
import com.sydario.view.app.BaseActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 室外摄像机列表: the user's outdoor cameras (app-json/get_camera_list); a tap edits one and the
 * operation button adds one (HCAddDeviceActivity, which comes back here).
 */
public class HCListActivity extends BaseActivity {
	ListView listView;
	/**
	 * Replaced on each load. The adapter gets the new list through setData, and the row binder
	 * reads this field, so both see the same list.
	 */
	ArrayList<HCDevice> devices = new ArrayList<HCDevice>();
	NetClient netClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hc_list_activity);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		titleName.setText("室外摄像机列表");
		operationBtn.setText("添加");
		listView = (ListView) findViewById(R.id.camera_listview);
		listView.setAdapter(new GenericAdapter<HCDevice>(this, devices, new GenericAdapter.ItemBinder() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				HCDevice device = devices.get(position);
				// The info line reads ip:port, two spaces, then the channel count, such as 4通道.
				return row(getLayoutInflater(), convertView, parent, R.layout.item_hc_list, device.getName(),
						device.getIp() + ":" + device.getPort() + "  " + device.getChannelNums() + "通道");
			}
		}));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((ZZGXApplication) getApplication()).putData(HCListActivity.class.getName(), devices.get(position));
				openForm();
			}
		});
		bindClicks();
		onLoginAction();
	}

	/** Loads the cameras. */
	@SuppressWarnings("unchecked")
	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		netClient = loadDevices(this, new NetClient.NetResponseCallback() {
			@Override
			public void onResponse(int status, String body) {
				// Cleared first so that onDestroy does not cancel a finished request.
				netClient = null;
				dismissLoading();
				// null means the request or its status failed. An empty list means success with no
				// cameras.
				devices = readDevices(status, body);
				if (devices == null) {
					devices = new ArrayList<HCDevice>();
					showStatusAction(getString(R.string.get_camera_list_fail), 2);
				} else if (devices.size() == 0) {
					showStatus(getString(R.string.request_no_data));
				} else {
					hideStatus();
				}
				((GenericAdapter<HCDevice>) listView.getAdapter()).setData(devices);
			}
		});
	}

	/** Asks the server for the user's cameras; the answer goes to readDevices. */
	static NetClient loadDevices(Context context, NetClient.NetResponseCallback callback) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		return new NetClient(context, AppConfig.baseUrl + "app-json/get_camera_list", callback, params);
	}

	/** The cameras of a get_camera_list answer, null when it failed. */
	static ArrayList<HCDevice> readDevices(int status, String body) {
		// The cameras array is read only when both the transport status and the JSON status are 1;
		// otherwise null is returned.
		JSONArray list = status == 1 && JSON.getInt(JSON.parse(body), "status") == 1
				? JSON.getJSONArray(JSON.parse(body), "cameras") : null;
		if (list == null) {
			return null;
		}
		ArrayList<HCDevice> devices = new ArrayList<HCDevice>();
		// Elements go through HCDevice.fromJson in order, so the list follows the server's order.
		for (int i = 0; i < list.length(); i++) {
			devices.add(HCDevice.fromJson(JSON.getJSONObject(list, i)));
		}
		return devices;
	}

	/** A two-line row (layout with name and info) of the outdoor-camera lists. */
	static View row(LayoutInflater inflater, View convertView, ViewGroup parent, int layout, String name, String info) {
		// A recycled row is reused and only its two texts are reset. The layout must contain name
		// and info views.
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(name);
		((TextView) convertView.findViewById(R.id.info)).setText(info);
		return convertView;
	}

	/** Adds a camera. */
	@Override
	public void onOperationClick() {
		((ZZGXApplication) getApplication()).removeData(HCListActivity.class.getName());
		openForm();
	}

	void openForm() {
		Intent intent = new Intent(this, HCAddDeviceActivity.class);
		intent.putExtra("back_class", HCListActivity.class.getName());
		Utils.startIntent(this, intent, Utils.ANIM_FORWARD);
		finish();
	}

	@Override
	public void onBackKey() {
		// Back opens a fresh HCMainActivity, because pages here finish themselves when they move
		// on.
		Utils.openActivity(this, HCMainActivity.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancels a load still in flight; netClient is null once a reply has come.
		if (netClient != null) {
			netClient.cancel();
		}
		super.onDestroy();
	}
}
