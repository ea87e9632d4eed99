/*
 * Logs an account with power 32 in through the login screen, which must lead to the
 * controller-selection screen, and then types a four-part controller serial into it. The cloud
 * stub keeps the test records, and a local controller stub (CcServer) counts logins. The cases
 * cover the record written for a checked serial, marking and annotating an earlier record in the
 * list, logging in to a controller to reach the menu grid, and the retry and exit paths of the
 * session-timeout pop-up.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Utils;
import com.sydario.view.app.JSSTestTimeout;
import com.sydario.view.app.JSS_Select_CC;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.TimerTask;

import cloud.CloudServer;
import stub.cc.CcServer;

/** The test account (role 32) logs in to the controller-test screen and checks a controller. */
@RunWith(RobolectricTestRunner.class)
public class JssSelectTest {
	/**
	 * The serial must have four dash-separated groups, because typeSerial types one group into
	 * each box.
	 */
	static final String SN = "AB12-CD34-EF56-7890";
	CloudServer cloud;

	@After
	public void stop() {
		cloud.stop();
	}

	/** The test account logs in and reaches the controller-test screen. */
	static JSS_Select_CC openSelect() throws Exception {
		AppLoginActivity login = (AppLoginActivity) AppRun.reach(AppLoginActivity.class, 10000);
		login.userNameView.setText("tester");
		login.passwordView.setText("pw");
		login.findViewById(R.id.loginBtn).performClick();
		Intent next = AppRun.nextStarted(5000);
		// straight to the screen, or through the lock screen that opens it afterwards
		String target = next.getStringExtra("classname") != null ? next.getStringExtra("classname")
				: next.getComponent().getClassName();
		// Either path must lead to the controller-selection screen.
		assertEquals(JSS_Select_CC.class.getName(), target);

		// The screen used afterwards is built fresh by Robolectric, not opened from the intent
		// read above.
		return Robolectric.buildActivity(JSS_Select_CC.class).setup().get();
	}

	static void typeSerial(JSS_Select_CC select, String sn) {
		EditText[] inputs = { select.findViewById(R.id.cc_0), select.findViewById(R.id.cc_1),
				select.findViewById(R.id.cc_2), select.findViewById(R.id.cc_3) };
		String[] parts = sn.split("-");
		for (int i = 0; i < 4; i++) {
			// Focus moves to each box before its text is set, in the order a user would fill them.
			inputs[i].requestFocus();
			inputs[i].setText(parts[i]);
		}
		select.findViewById(R.id.sure).performClick();
	}

	@Test
	public void testAccountChecksAControllerBySerial() throws Exception {
		cloud = Cloud.start(SN);
		cloud.addUser("tester", "13500000001", Utils.encodePassword("pw")).power = 32;

		typeSerial(openSelect(), SN);
		// After confirming, the app stores the checked serial in the static UserInfo.routerSn, and
		// the stub must then hold exactly one test record for that serial.
		Cloud.waitFor(() -> SN.equals(UserInfo.routerSn));
		assertEquals(1, cloud.testRecords.size());
		assertEquals(SN, cloud.testRecords.get(0).ccSn);
	}

	/** The test account "tester" and the stand-in of the controller SN, which it may test once the cloud has its record. */
	CcServer testAccount() throws Exception {
		CcServer cc = new CcServer(cloud, SN);
		// The controller stub is bound first, and the cloud hands out the address it returned, so
		// the app's controller login reaches this stub.
		cloud.ccAddress = "127.0.0.1:" + cc.start(0);
		CloudServer.User tester = cloud.addUser("tester", "13500000001", Utils.encodePassword("pw"));
		tester.power = 32;
		return cc;
	}

	@Test
	public void testAccountMarksAndNotesItsRecordsThenLogsInToTheController() throws Exception {
		// The cloud knows both serials. The earlier record uses the second serial and the test
		// account's user id, so the list shows exactly that one row.
		cloud = Cloud.start(SN, "1111-2222-3333-4444");
		CcServer cc = testAccount();
		CloudServer.TestRecord earlier = new CloudServer.TestRecord();
		earlier.id = 90;
		earlier.userId = cloud.findUser("tester").id;
		earlier.ccSn = "1111-2222-3333-4444";
		earlier.updateTime = "2026-12-15 10:00:00";
		cloud.testRecords.add(earlier);
		try {
			JSS_Select_CC select = openSelect();
			ListView list = (ListView) select.findViewById(R.id.listView);
			Cloud.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
			// populateItems lays out the rows so that getChildAt returns them under Robolectric.
			shadowOf(list).populateItems();
			TextView status = (TextView) list.getChildAt(0).findViewById(R.id.status);
			assertEquals(select.getString(R.string.unpass), status.getText().toString());

			// Tapping the row's status area must set the cloud record's status to 1. The row is
			// then rebuilt until its text reads as passed.
			list.getChildAt(0).findViewById(R.id.layout_status).performClick();
			Cloud.waitFor(() -> earlier.status == 1);
			Cloud.waitFor(() -> {
				shadowOf(list).populateItems();
				return select.getString(R.string.passed).equals(
						((TextView) list.getChildAt(0).findViewById(R.id.status)).getText().toString());
			});

			list.getChildAt(0).findViewById(R.id.chg_btn).performClick();
			// The notes dialog's view is itself the text box, and its positive button sends the
			// text to the record.
			AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(notes).getView()).setText("继电器正常");
			notes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Cloud.waitFor(() -> "继电器正常".equals(earlier.notes));

			typeSerial(select, SN);
			// Typing the controller's serial now logs in to the controller stub: the menu grid
			// opens with is_from_login_page set, and the stub counts one login.
			Intent home = AppRun.nextStarted(10000);
			assertEquals(ZZGX2.class.getName(), home.getComponent().getClassName());
			assertTrue(home.getBooleanExtra("is_from_login_page", false));
			assertEquals(1, cc.logins);
		} finally {
			// Stopping in finally releases the stub's port even when an assertion fails.
			cc.stop();
		}
	}

	@Test
	public void sessionTimeoutPopupRetriesOrExits() throws Exception {
		cloud = Cloud.start(SN);
		CcServer cc = testAccount();
		try {
			typeSerial(openSelect(), SN);
			assertEquals(ZZGX2.class.getName(), AppRun.nextStarted(10000).getComponent().getClassName());

			// the test session's time is up
			ZZGXApplication app = (ZZGXApplication) RuntimeEnvironment.getApplication();
			// The app's pending timeout task is read from the private field timeoutTask by
			// reflection and run at once, instead of waiting for its timer.
			Field task = ZZGXApplication.class.getDeclaredField("timeoutTask");
			task.setAccessible(true);
			TimerTask first = (TimerTask) task.get(app);
			first.run();
			Intent popup = AppRun.nextStarted(5000);
			assertEquals(JSSTestTimeout.class.getName(), popup.getComponent().getClassName());

			JSSTestTimeout timeout = (JSSTestTimeout) AppRun.open(popup);
			timeout.findViewById(R.id.sure).performClick();
			assertTrue(timeout.isFinishing());
			// Confirming finishes the pop-up and schedules a new task, checked here by identity.
			assertTrue(task.get(app) != first);

			timeout = (JSSTestTimeout) AppRun.open(popup);
			// The same pop-up intent is opened again, and this time the back key exits the app
			// with exit type 0.
			timeout.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(ExitApp.class.getName(), AppRun.nextStarted(5000).getComponent().getClassName());
			assertEquals(0, ExitApp.exitType);
		} finally {
			cc.stop();
		}
	}
}
