/*
 * Edits the router's admin account. Loading kind 'A' shows the name. Save checks the name, the
 * password and its repeat, then sends name and password. The accepted save answer is told apart
 * from the load answer by saving.
 */
package com.lorviren.view.app.router;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.view.R;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.SettingsParcel;

/**
 * The router's admin account ('A': name, password; the router reports the name only). A saved account is handed to the service,
 * which keeps it for its own router requests.
 */
public class RouterManageAccoutActivity extends RouterBaseActivity {
	boolean saving;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.router_manage_accout_activity;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		setTitleText(R.string.router_manager_account_label);
		bindClicks(R.id.save_btn);
		loadSettings('A');
	}

	@Override
	public void onViewClick(View view) {
		if (view.getId() == R.id.save_btn) {
			save();
		} else {
			super.onViewClick(view);
		}
	}

	void save() {
		String name = getInput(R.id.userName);
		String pwd = getInput(R.id.pwd);
		// Checks run in order: name, then password, then the repeat. Only the first failure is
		// shown, and nothing is sent.
		if (name.length() == 0) {
			showMessage(getString(R.string.router_account_username_no_null));
		} else if (pwd.length() == 0) {
			showMessage(getString(R.string.router_account_userpwd_no_null));
		} else if (!pwd.equals(getInput(R.id.pwd2))) {
			showMessage(getString(R.string.pwd_not_equal));
		} else {
			// Marks the next accepted answer as the save's, so only that answer triggers the
			// broadcast.
			saving = true;
			saveSettings('A', name, pwd);
		}
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		if (!isAccepted(parcel, 'A')) {
			return;
		}
		SettingsParcel account = (SettingsParcel) parcel;
		setText(R.id.userName, account.get(0));
		if (!saving) {
			return;
		}
		saving = false;
		Intent intent = new Intent("com.lorviren.view.action_router_request_change_account");
		// Limits the broadcast to this app's own package.
		intent.setPackage(getPackageName());
		intent.putExtra("routerName", account.get(0));
		// The router answers with the name only, so the password is taken from the field as typed.
		intent.putExtra("routerPwd", getInput(R.id.pwd));
		sendBroadcast(intent);
		showMessage(getString(R.string.save_success));
	}
}
