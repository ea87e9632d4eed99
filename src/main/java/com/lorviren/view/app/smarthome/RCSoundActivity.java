package com.lorviren.view.app.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.SmartHomeCallback;
import com.lorviren.view.control.smarthome.SmartHomeController;
import com.lorviren.view.model.table.Key;
import com.sydario.view.app.BaseActivity;

/**
 * The remote of a sound system (appliance type 5; bundle rc_params: device_id, rc_id,
 * back_class_name). Its buttons are the remote's keys by property id (1 power ... 12 next); a
 * tap sends the key's code through the room's IR forwarder (SmartHomeController). Opened to pick
 * a key for a scene (extra select_key, from SelectAppliance), a tap hands the key back instead:
 * the intent saved under this class's name holds device_id, rc_id, property_id, key_name,
 * code_type and the extras it was opened with (ir_sn, ir_type, profiles_id, relative_time), and
 * the calling screen opens again.
 */
public class RCSoundActivity extends BaseActivity implements View.OnClickListener, SmartHomeCallback {
	static final int[] KEY_VIEWS = { R.id.ic_power, R.id.ic_mute, R.id.ic_volumein, R.id.ic_volumede, R.id.ic_up,
			R.id.ic_down, R.id.ic_left, R.id.ic_right, R.id.ic_ok, R.id.ic_previous, R.id.ic_play, R.id.ic_next };
	int rcId = -1;
	int deviceId = -1;
	String backClassName;
	boolean selectKey;
	SmartHomeController rcController;
	Handler handler;

	@Override
	public void initData() {
		Bundle params = getIntent().getBundleExtra("rc_params");
		if (params != null) {
			rcId = params.getInt("rc_id");
			deviceId = params.getInt("device_id");
			backClassName = params.getString("back_class_name");
		}
		selectKey = getIntent().getBooleanExtra("select_key", false);
		setContentView(R.layout.app_smarthome_rc_sound);
		initViews();
		bindClicks();
		titleName.setText(R.string.appliance_sound);
		for (int id : KEY_VIEWS) {
			findViewById(id).setOnClickListener(this);
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SmartHomeController.LOADED) {
					dismissLoading();
					if (msg.arg1 != 1 && msg.arg1 != -4) {
						showDialog("获取遥控器信息失败（" + msg.arg1 + "）");
					}
				}
			}
		};
		rcController = new SmartHomeController(this, rcId, deviceId, null, this);
		showLoadingMessage(getString(R.string.router_loading_label));
		rcController.loadData();
	}

	@Override
	public void onStatusChanged(int what, int status) {
		if (handler != null) {
			handler.obtainMessage(what, status, 0).sendToTarget();
		}
	}

	@Override
	public void onData(Object data) {
	}

	@Override
	public void write(byte[] buffer) {
	}

	@Override
	public void onClick(View v) {
		int propertyId = 0;
		while (KEY_VIEWS[propertyId] != v.getId()) {
			propertyId++;
		}
		propertyId++;
		rcController.selectKey(propertyId);
		Key key = rcController.getSelectedKey();
		if (key == null) {
			showToast("该遥控器没有这个按键");
		} else if (selectKey) {
			handKeyBack(key);
		} else {
			int result = rcController.sendCode(propertyId, key.getCodeType());
			if (result == -1) {
				showToast(getString(R.string.key_not_study));
			} else if (result == -2) {
				showToast("你还没有绑定遥控转发器");
			}
		}
	}

	void handKeyBack(Key key) {
		Intent result = new Intent(getIntent());
		result.setComponent(null);
		result.putExtra("device_id", deviceId);
		result.putExtra("rc_id", rcController.getRcId());
		result.putExtra("property_id", key.getPropertyId());
		result.putExtra("key_name", key.getName());
		result.putExtra("code_type", key.getCodeType());
		((ZZGXApplication) getApplication()).putIntent(RCSoundActivity.class.getName(), result);
		onBackKey();
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		if (parcel.getCmdType() == '\u1017' && parcel.getStatus() != 0) {
			showToast("Error:" + parcel.getStatus() + ",控制失败");
		}
	}

	@Override
	public void onBackKey() {
		DeviceModelActivity.back(this, backClassName);
	}

	@Override
	protected void onDestroy() {
		rcController.release();
		handler = null;
		super.onDestroy();
	}
}
