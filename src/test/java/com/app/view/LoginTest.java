/*
 * Signs in through the real login screen against a local cloud server started for each test, and
 * checks where each kind of user lands. login fills in and taps the form on whichever login screen
 * AppRun reaches, and the tests then wait for dialogs or started screens. A user with no bound
 * controller gets the bind warning, while a bound user goes through a stub controller server to
 * the home screen. A wrong password gets the mismatch dialog, and a signed-in user is stored and
 * suggested again.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Intent;

import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudServer;
import stub.cc.CcServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Assigned by each test and stopped after it.
	 */
	CloudServer cloud;

	@After
	public void stop() {
		cloud.stop();
	}

	/**
	 * The screen is returned so a test can call its callbacks directly, as the wrong-password test
	 * does.
	 */
	public static AppLoginActivity login(String name, String pwd) throws Exception {
		AppLoginActivity login = (AppLoginActivity) AppRun.reach(AppLoginActivity.class, 10000);
		login.userNameView.setText(name);
		login.passwordView.setText(pwd);
		login.findViewById(R.id.loginBtn).performClick();
		return login;
	}

	@Test
	public void newUserLogsInIsStoredAndIsAskedToBindTheController() throws Exception {
		cloud = Cloud.start();
		int id = cloud.addUser("alice", "13800000001", Utils.encodePassword("secret1")).id;

		login("alice", "secret1");
		AlertDialog bind = Cloud.waitForDialog(Cloud.text(R.string.cc_unbind_warm));

		// The login left the cloud's id in UserInfo's static field and the typed password in the
		// local database.
		assertEquals(id, UserInfo.userId);
		DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
		assertEquals("secret1", UserInfo.getPassword(db.getDatabase(), id));
		db.close();
		assertFalse(UserInfo.isCcBound());

		bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = AppRun.nextStarted(5000);
		assertEquals(AppBindCCActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void boundUserLogsInThroughTheControllerToTheHomeScreen() throws Exception {
		// The stub controller is started with 0, and the port its start returns is written into
		// the cloud as the controller address.
		cloud = Cloud.start("AB12-CD34-EF56-7890");
		CcServer cc = new CcServer(cloud, "AB12-CD34-EF56-7890");
		cloud.ccAddress = "127.0.0.1:" + cc.start(0);
		Cloud.bound(cloud, "judy", "13800000005", "pw", "AB12-CD34-EF56-7890");
		try {
			login("judy", "pw");
			BindControllerTest.assertOpensMain(AppRun.nextStarted(10000));
			assertEquals(1, cc.logins);
		} finally {
			// Stopped in finally so a failed assertion does not leave the stub running.
			cc.stop();
		}
	}

	@Test
	public void wrongPasswordShowsTheMismatchMessage() throws Exception {
		cloud = Cloud.start();
		cloud.addUser("bob", "13800000002", Utils.encodePassword("right"));

		AppLoginActivity login = login("bob", "wrong");
		Cloud.waitForDialog(Cloud.text(R.string.user_pwd_not_match)).dismiss();

		// a reply that says 1 but lacks the user's fields is no login either
		login.onLoginResponse("{\"status\":1,\"user_id\":1}", false);
		Cloud.waitForDialog(Cloud.text(R.string.user_pwd_not_match));
	}

	@Test
	public void savedUserIsFilledInAndSuggested() throws Exception {
		cloud = Cloud.start();
		cloud.addUser("carol", "13800000003", Utils.encodePassword("pw"));
		login("carol", "pw");
		Cloud.waitForDialog(Cloud.text(R.string.cc_unbind_warm));

		// A second login screen is reached after the first login. Its saved name appears only
		// after a while, hence the wait, and typing the prefix "ca" narrows the suggestions to the
		// one saved user.
		AppLoginActivity again = (AppLoginActivity) AppRun.reach(AppLoginActivity.class, 10000);
		Cloud.waitFor(() -> "carol".equals(again.userNameView.getText().toString()));
		again.userNameView.setText("ca");
		Cloud.waitFor(() -> again.userListAdapter.getCount() == 1);
		assertEquals("carol", ((com.lorviren.view.model.table.User) again.userListAdapter.getItem(0)).getUserName());
	}
}
