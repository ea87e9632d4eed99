/*
 * Runs the forgotten-password flow from the login screen against a local cloud stub. The SMS code
 * the stub recorded is read back and typed in, a new password is set, and the stored value is
 * compared with the app's own encoding. A second case asks for a code for a phone number that no
 * account has and expects the error dialog.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.lorviren.view.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
	/**
	 * Each test assigns its own server, and stop() shuts it down after the test.
	 */
	CloudServer cloud;

	@After
	public void stop() {
		cloud.stop();
	}

	ForgetActivity openForget() throws Exception {
		AppLoginActivity login = (AppLoginActivity) AppRun.reach(AppLoginActivity.class, 10000);
		login.findViewById(R.id.forgetBtn).performClick();
		return (ForgetActivity) AppRun.open(AppRun.nextStarted(5000));
	}

	@Test
	public void passwordIsSetAgainWithTheSmsCode() throws Exception {
		cloud = Cloud.start();
		cloud.addUser("erin", "13700000001", Utils.encodePassword("old"));
		ForgetActivity forget = openForget();

		forget.phoneEdit.setText("13700000001");
		forget.codeButton.performClick();
		Cloud.waitForDialog(Cloud.text(R.string.send_code_success));
		// The code comes from the last SMS the stub recorded for this number, so no code is fixed
		// in the test.
		forget.codeEdit.setText(Cloud.codeIn(cloud.lastSms.get("13700000001")));
		forget.pwdEdit.setText("new456");
		forget.pwd2Edit.setText("new456");
		forget.nextButton.performClick();

		AlertDialog done = Cloud.waitForDialog(Cloud.text(R.string.set_new_pwd_success));
		assertEquals(Utils.encodePassword("new456"), cloud.findUser("erin").password);
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(AppLoginActivity.class.getName(), AppRun.nextStarted(5000).getComponent().getClassName());
	}

	@Test
	public void unknownPhoneIsReported() throws Exception {
		cloud = Cloud.start();
		ForgetActivity forget = openForget();
		forget.phoneEdit.setText("13700000009");
		forget.codeButton.performClick();
		Cloud.waitForDialog(Cloud.text(R.string.username_not_exists));
	}
}
