package com.sydario.view.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.view.R;
import com.lorviren.view.model.table.Device;
import com.lorviren.view.utils.Utils;

/**
 * A tap on an appliance of DeviceActivity: one without a remote offers the remotes to bind; one
 * with a remote opens it (RCCustomActivity2, which comes back here with the remote it kept).
 */
class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final DeviceActivity activity;

	DeviceItemClickListener(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list's header is row 0.
		position = position - 1 < 0 ? 0 : position - 1;
		activity.selectDevice(position);
		Device device = activity.devices.get(position);
		activity.editingDevice = device;
		if (device.getRcId() > 0) {
			Bundle params = new Bundle();
			params.putInt("device_id", device.getDeviceId());
			params.putInt("rc_id", device.getRcId());
			params.putString("back_class_name", DeviceActivity.class.getName());
			Intent intent = new Intent();
			intent.setClassName(activity, "com.lorviren.view.app.smarthome.RCCustomActivity2");
			intent.putExtra("rc_params", params);
			Utils.startIntent(activity, intent, Utils.ANIM_FORWARD);
		} else {
			activity.selectedIndex = 0;
			activity.showRemoteChoiceDialog(device, activity.getString(R.string.device_bind_rc_title));
		}
	}
}
