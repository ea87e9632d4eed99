/*
 * Shows and saves the router's device settings. Kind '2' fills the version, time zone, sync box
 * and router clock, and save sends the first three back with the phone's current time.
 */
package com.lorviren.view.app.router;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.app.view.R;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.SettingsParcel;
import com.lorviren.view.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device manager ('2'): firmware version, time zone, automatic time sync and the router's clock
 * ("yyyy-MM-dd HH:mm:ss"); saving with sync on sets the router's clock to the phone's. The account
 * row opens the admin account screen.
 */
public class RouterManagerActivity extends RouterBaseActivity {
	CheckBox autoSyncCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.router_manager_activity;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		setTitleText(R.string.router_device_mang_label);
		autoSyncCheck = (CheckBox) findViewById(R.id.check_auto_sync_time);
		bindClicks(R.id.rl_account_manager, R.id.save_btn);
		loadSettings('2');
	}

	@Override
	public void onViewClick(View view) {
		if (view.getId() == R.id.rl_account_manager) {
			Utils.openActivity(this, RouterManageAccoutActivity.class, Utils.ANIM_FORWARD);
		} else if (view.getId() == R.id.save_btn) {
			save();
		} else {
			super.onViewClick(view);
		}
	}

	void save() {
		// Locale.US keeps the digits and separators in Western form whatever the phone's language.
		// The phone's time is always sent, whether or not sync is ticked.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		saveSettings('2', getInput(R.id.txt_curr_version), getInput(R.id.timezone), autoSyncCheck.isChecked() ? "1" : "0", now);
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		if (!isAccepted(parcel, '2')) {
			return;
		}
		SettingsParcel settings = (SettingsParcel) parcel;
		// Version and time zone go into fields that save reads back with getInput, so they are
		// returned as shown.
		setText(R.id.txt_curr_version, settings.get(0));
		setText(R.id.timezone, settings.get(1));
		autoSyncCheck.setChecked("1".equals(settings.get(2)));
		// Index 3, the router's clock, is only displayed; save sends the phone's time in its
		// place.
		setText(R.id.router_time, settings.get(3));
	}
}
