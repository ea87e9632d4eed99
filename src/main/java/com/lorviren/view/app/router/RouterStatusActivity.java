/*
 * Shows the router's status: it asks for kind '1' once on open and writes the seven answered
 * values into their labels, turning the running time into days, hours and minutes.
 */
package com.lorviren.view.app.router;

import android.os.Bundle;

import com.app.view.R;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.SettingsParcel;

/**
 * The router's state ('1', read only): model, serial number, firmware version, running time
 * (seconds), CPU and memory use (percent), WAN address.
 */
public class RouterStatusActivity extends RouterBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.router_device_status_activity;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		setTitleText(R.string.router_device_state_label);
		loadSettings('1');
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		if (!isAccepted(parcel, '1')) {
			return;
		}
		SettingsParcel status = (SettingsParcel) parcel;
		setText(R.id.model, status.get(0));
		setText(R.id.serialNumber, status.get(1));
		setText(R.id.version, status.get(2));
		// The leading 0 turns an empty value into 0. For example, 90061 seconds gives 1 day, 1
		// hour, 1 minute, and leftover seconds are dropped.
		int seconds = Integer.parseInt("0" + status.get(3));
		setText(R.id.runtime, String.format("%d天%d小时%d分", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60));
		setText(R.id.cpu_status, status.get(4) + "%");
		setText(R.id.storage_val_1, status.get(5) + "%");
		setText(R.id.wan_ip, status.get(6));
	}
}
