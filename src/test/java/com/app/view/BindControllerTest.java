/*
 * Tests binding a controller after login against a CloudServer started for the serial SN. Each
 * test logs in, confirms the dialog whose text is R.string.cc_unbind_warm to reach
 * AppBindCCActivity, and types a serial into its four fields before pressing verify. The tests
 * then check one of three outcomes: the bound state left in UserInfo, the serial-error dialog, or
 * the join path through AppBindCCActivity1, which uses an SMS code the cloud sends to the family
 * owner's phone. The cloud is stopped after each test.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.unlockscreen.LockScreenActivity;
import com.lorviren.view.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class BindControllerTest {
	/**
	 * The serial the cloud is started with; its four dash-separated parts are what typeSerial
	 * enters for a correct bind.
	 */
	static final String SN = "AB12-CD34-EF56-7890";
	/**
	 * Assigned at the start of each test and stopped by stop after it.
	 */
	CloudServer cloud;

	@After
	public void stop() {
		cloud.stop();
	}

	/** Logs in from the start and follows the bind dialog to the bind screen. */
	AppBindCCActivity loginAndOpenBind(String name, String pwd) throws Exception {
		LoginTest.login(name, pwd);
		// After login, the bind flow starts from this warning dialog; its positive button must be
		// pressed before the next started activity is the bind screen.
		Cloud.waitForDialog(Cloud.text(R.string.cc_unbind_warm)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return (AppBindCCActivity) AppRun.open(AppRun.nextStarted(5000));
	}

	/**
	 * Splits on dashes and fills the four fields in order, so "AB12-CD34-EF56-7890" puts "AB12" in
	 * sn2Edit up to "7890" in sn5Edit; a serial with fewer than four parts throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static void typeSerial(AppBindCCActivity bind, String sn) {
		String[] parts = sn.split("-");
		android.widget.EditText[] fields = { bind.sn2Edit, bind.sn3Edit, bind.sn4Edit, bind.sn5Edit };
		for (int i = 0; i < 4; i++) {
			// Focus is moved to each field before its text is set, as a user tapping into it
			// would.
			fields[i].requestFocus();
			fields[i].setText(parts[i]);
		}
		bind.verifyButton.performClick();
	}

	/**
	 * Accepts the main screen ZZGX2 started directly, or LockScreenActivity carrying ZZGX2 in its
	 * "classname" extra; && binds tighter than ||, so the second case needs both checks, and the
	 * failure message is the target's class name.
	 */
	static void assertOpensMain(Intent next) {
		String target = next.getComponent().getClassName();
		assertTrue(target, ZZGX2.class.getName().equals(target)
				|| LockScreenActivity.class.getName().equals(target) && ZZGX2.class.getName().equals(next.getStringExtra("classname")));
	}

	@Test
	public void newUserBindsTheControllerBySerial() throws Exception {
		cloud = Cloud.start(SN);
		cloud.addUser("frank", "13600000001", Utils.encodePassword("pw"));
		AppBindCCActivity bind = loginAndOpenBind("frank", "pw");

		typeSerial(bind, SN);
		// Polls for up to 10 s while the bind request runs on the app's threads.
		Cloud.waitFor(() -> UserInfo.isCcBound());
		assertEquals(SN, UserInfo.routerSn);
		// The family id must be the one the cloud assigned to SN's family, not one the app made
		// up.
		assertEquals(cloud.familyOf(SN).id, UserInfo.familyId);
		assertOpensMain(AppRun.nextStarted(5000));
	}

	@Test
	public void wrongSerialSaysSo() throws Exception {
		cloud = Cloud.start(SN);
		cloud.addUser("gina", "13600000002", Utils.encodePassword("pw"));
		AppBindCCActivity bind = loginAndOpenBind("gina", "pw");

		// A serial the cloud was not started with leads to the dialog whose text is
		// R.string.bind_router_sn_err.
		typeSerial(bind, "0000-0000-0000-0000");
		Cloud.waitForDialog(Cloud.text(R.string.bind_router_sn_err)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Once that dialog is dismissed, waits for the screen's verifying flag to drop.
		Cloud.waitFor(() -> !bind.verifying);
	}

	@Test
	public void secondUserJoinsTheFamilyWithTheOwnersCode() throws Exception {
		cloud = Cloud.start(SN);
		CloudServer.User owner = cloud.addUser("henry", "13600000003", Utils.encodePassword("pw"));
		cloud.addUser("iris", "13600000004", Utils.encodePassword("pw"));
		// Family 100 already owns SN with the owner as its only member, so the second user's bind
		// of SN opens the join screen AppBindCCActivity1 instead of binding directly.
		CloudServer.Family family = new CloudServer.Family();
		family.id = 100;
		family.name = "henry的家";
		family.sn = SN;
		family.ownerId = owner.id;
		family.members.add(owner.id);
		cloud.families.put(family.id, family);

		AppBindCCActivity bind = loginAndOpenBind("iris", "pw");
		typeSerial(bind, SN);
		AppBindCCActivity1 join = (AppBindCCActivity1) AppRun.open(AppRun.nextStarted(5000));

		join.phoneEdit.setText(owner.phone);
		join.getCodeButton.performClick();
		// Waits for the code request to complete before the code is read from the cloud.
		Cloud.waitFor(() -> join.codeVerified);
		// codeIn keeps the first run of six digits in the last SMS the cloud recorded for the
		// owner's phone.
		join.codeEdit.setText(Cloud.codeIn(cloud.lastSms.get(owner.phone)));
		join.bindButton.performClick();

		Cloud.waitForDialog(Cloud.text(R.string.bind_success)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the success dialog, the joining user's id must be among the family's members and
		// the app must hold family 100.
		assertTrue(family.members.contains(cloud.findUser("iris").id));
		assertEquals(100, UserInfo.familyId);
		assertOpensMain(AppRun.nextStarted(5000));
	}
}
