/*
 * Shows and edits the router's LAN settings. initViews asks for kind '4', onParcelReceived fills
 * the six fields in answer order, and the save button checks the fields and sends them back in
 * that same order.
 */
package com.lorviren.view.app.router;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.app.view.R;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.SettingsParcel;

/**
 * LAN settings ('4'): address, mask, DHCP server on/off, its first and last address and lease time
 * (minutes).
 */
public class RouterLanActivity extends RouterBaseActivity {
	CheckBox dhcpCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.router_lan_activity;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		setTitleText(R.string.router_Lan_mang_setting);
		dhcpCheck = (CheckBox) findViewById(R.id.enable_checkbox);
		bindClicks(R.id.save_btn);
		loadSettings('4');
	}

	@Override
	public void onViewClick(View view) {
		// Required fields are checked in screen order, and only the first empty one is reported.
		// The DHCP range is required only while the DHCP box is ticked, and the lease time is
		// never checked.
		if (view.getId() != R.id.save_btn) {
			super.onViewClick(view);
		} else if (getInput(R.id.ip).length() == 0) {
			showMessage(getString(R.string.router_lan_err_null_ip));
		} else if (getInput(R.id.mask).length() == 0) {
			showMessage(getString(R.string.router_lan_err_null_mask));
		} else if (dhcpCheck.isChecked() && getInput(R.id.start_ip).length() == 0) {
			showMessage(getString(R.string.router_lan_err_null_start_ip));
		} else if (dhcpCheck.isChecked() && getInput(R.id.ip_1).length() == 0) {
			showMessage(getString(R.string.router_lan_err_null_end_ip));
		} else {
			// Values go in the same six positions the answer is read from: address, mask, flag 1
			// or 0, first address, last address, lease time.
			saveSettings('4', getInput(R.id.ip), getInput(R.id.mask), dhcpCheck.isChecked() ? "1" : "0",
					getInput(R.id.start_ip), getInput(R.id.ip_1), getInput(R.id.time));
		}
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		if (!isAccepted(parcel, '4')) {
			return;
		}
		SettingsParcel lan = (SettingsParcel) parcel;
		setText(R.id.ip, lan.get(0));
		setText(R.id.mask, lan.get(1));
		dhcpCheck.setChecked("1".equals(lan.get(2)));
		setText(R.id.start_ip, lan.get(3));
		setText(R.id.ip_1, lan.get(4));
		setText(R.id.time, lan.get(5));
	}
}
