/*
 * Opens the device manager once logged in and waits for the firmware version to load. It then
 * turns on automatic time sync and saves it into the router's settings group '2'. From there it
 * opens the admin account screen, where mismatched passwords are refused and matching ones replace
 * the login.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorviren.view.app.router.RouterManageAccoutActivity;
import com.lorviren.view.app.router.RouterManagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device manager: the router's firmware and clock, time sync, and the admin account screen. */
@RunWith(RobolectricTestRunner.class)
public class RouterManagerTest {
	RouterRun run;

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void syncsTheClockAndChangesTheAdminAccount() throws Exception {
		run = RouterRun.start();
		run.openHostLoggedIn();
		RouterManagerActivity manager = (RouterManagerActivity) run.open(R.id.rl_device_manager, false);
		TextView version = (TextView) manager.findViewById(R.id.txt_curr_version);
		// The version text 1.0.2 shows that the manager has read the router.
		Cloud.waitFor(() -> "1.0.2".equals(version.getText().toString()));

		((CheckBox) manager.findViewById(R.id.check_auto_sync_time)).setChecked(true);
		manager.findViewById(R.id.save_btn).performClick();
		// Group '2' keeps the auto-sync flag as the string 1 at index 2.
		Cloud.waitFor(() -> "1".equals(run.router.settings.get('2')[2]));

		manager.findViewById(R.id.rl_account_manager).performClick();
		RouterManageAccoutActivity account = (RouterManageAccoutActivity) AppRun.open(AppRun.nextStarted(5000));
		// The account screen starts with the router's user name admin.
		assertEquals("admin", ((EditText) account.findViewById(R.id.userName)).getText().toString());
		((EditText) account.findViewById(R.id.userName)).setText("root");
		((EditText) account.findViewById(R.id.pwd)).setText("newpass1");
		((EditText) account.findViewById(R.id.pwd2)).setText("newpass2");
		account.findViewById(R.id.save_btn).performClick();
		// Differing passwords must raise the not-equal dialog, and nothing is saved.
		Cloud.waitForDialog(account.getString(R.string.pwd_not_equal));

		((EditText) account.findViewById(R.id.pwd2)).setText("newpass1");
		account.findViewById(R.id.save_btn).performClick();
		Cloud.waitForDialog(account.getString(R.string.save_success));
		// A login result of 0 for the new name and password shows the account was changed on the
		// router.
		assertEquals(0, run.router.login("root", "newpass1"));
	}
}
