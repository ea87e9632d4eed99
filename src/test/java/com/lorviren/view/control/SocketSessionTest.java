/*
 * Runs the app's login and its socket session against a CloudServer and a CcServer on loopback,
 * both started fresh before each test and stopped after it. servers() creates user "dan" in family
 * 50, binds that family to the CcServer's serial and points the app's stored base URL at the
 * cloud. login() and typeLogin() drive the login screen. waitFor() then polls counters the
 * CcServer keeps (logins, heartbeats, acks) while the app runs. Other test classes reuse the
 * public fields and static helpers.
 */
package com.lorviren.view.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.app.view.AppLoginActivity;
import com.app.view.AppRun;
import com.app.view.HomeTest;
import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.unlockscreen.LockScreenActivity;
import com.lorviren.view.utils.Utils;
import com.sydario.view.app.InformationActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cloud.CloudServer;
import stub.cc.CcServer;

/** The central-controller session: socket login, heartbeat and reconnect, door alarm. */
@RunWith(RobolectricTestRunner.class)
public class SocketSessionTest {
	public CcServer cc;
	int ccPort;
	public CloudServer cloud;
	int userId;

	@Before
	public void servers() throws Exception {
		// screens earlier tests left open still listen; this run starts with none
		SocketManager.getInstance().release();
		cloud = new CloudServer(0, "127.0.0.1", 0).start();
		cc = new CcServer(cloud, "AAAA-BBBB-CCCC-DDDD");
		// start returns the port actually bound; it is kept so the heartbeat test can restart the
		// CcServer on the same address the cloud hands the app.
		ccPort = cc.start(0);
		cloud.ccAddress = "127.0.0.1:" + ccPort;
		Context ctx = RuntimeEnvironment.getApplication();
		// The base URL is committed synchronously, so it is already stored when AppConfig is
		// constructed on the next line.
		ctx.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(AppConfig.KEY_BASE_URL, cloud.baseUrl()).commit();
		new AppConfig(ctx);
		CloudServer.User user = cloud.addUser("dan", "13800000009", Utils.encodePassword("secret"));
		// Other tests depend on id 50: dropping dan from this family makes the socket login fail,
		// and cloud device keys start with "50/".
		CloudServer.Family home = new CloudServer.Family();
		home.id = 50;
		home.ownerId = user.id;
		home.name = "家";
		home.sn = "AAAA-BBBB-CCCC-DDDD";
		home.members.add(user.id);
		cloud.families.put(home.id, home);
		cloud.controllers.add(home.sn);
		user.familyId = home.id;
		userId = user.id;
	}

	@After
	public void stop() {
		SocketManager.getInstance().release();
		cc.stop();
		cloud.stop();
	}

	public static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
		// Polls until the condition holds and throws AssertionError once ms milliseconds have
		// passed; each round gives AppRun.idle(50) a turn and then sleeps 20 ms, so both the app
		// and the servers' threads can progress between checks.
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			AppRun.idle(50);
			Thread.sleep(20);
		}
	}

	static Activity typeLogin() throws Exception {
		// Waits up to 10 s for the login screen, enters the credentials servers() created and
		// submits; the caller decides what to wait for next.
		Activity login = AppRun.reach(AppLoginActivity.class, 10000);
		((EditText) login.findViewById(R.id.userName)).setText("dan");
		((EditText) login.findViewById(R.id.pwd)).setText("secret");
		login.findViewById(R.id.loginBtn).performClick();
		return login;
	}

	/** logs "dan" in and returns the home menu the app leads to (through the gesture set-up when it asks for one) */
	public static Intent login() throws Exception {
		typeLogin();
		Intent next = AppRun.nextStarted(15000);
		// When the app sends the user to the gesture set-up first, its "classname" extra must name
		// the home menu, and the menu intent is built directly with is_from_login_page set, as if
		// that step had finished.
		if (LockScreenActivity.class.getName().equals(next.getComponent().getClassName())) {
			assertEquals(ZZGX2.class.getName(), next.getStringExtra("classname"));
			next = new Intent(RuntimeEnvironment.getApplication(), ZZGX2.class).putExtra("is_from_login_page", true);
		}
		return next;
	}

	@Test
	public void loginOpensTheHomeMenuWithTheControllerSessionUp() throws Exception {
		Intent next = login();
		assertEquals(ZZGX2.class.getName(), next.getComponent().getClassName());
		assertEquals(1, cc.logins);
	}

	@Test
	public void refusedSocketLoginShowsTheConnectFailure() throws Exception {
		// no longer a member of the family bound to the controller
		cloud.families.get(50).members.remove(userId);
		// typeLogin is used instead of login() because the expected outcome is an alert dialog,
		// not a started screen.
		typeLogin();
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing()
					&& "登录失败，因为连接中控失败".equals(String.valueOf(shadowOf(d).getMessage()));
		}, 15000);
		assertEquals(0, cc.logins);
	}

	@Test
	public void heartbeatsAreAnsweredAndTheSessionComesBackAfterTheControllerWasAway() throws Exception {
		AppRun.open(login());
		waitFor(() -> cc.heartbeats >= 1, 10000);

		// After at least one answered heartbeat, stopping the CcServer must lead to the
		// connect-failure toast.
		cc.stop();
		waitFor(() -> ShadowToast.showedToast("登录失败，因为连接中控失败"), 15000);

		// The count is taken before the restart, so only a login on the restarted server, at the
		// same port, ends the wait.
		int before = cc.logins;
		cc.start(ccPort);
		waitFor(() -> cc.logins > before, 20000);
	}

	@Test
	public void doorAlarmRaisesTheNotificationThatOpensTheMessageCentre() throws Exception {
		ZZGX2 menu = (ZZGX2) AppRun.open(login());
		int before = cc.logins;
		// the rooms home starts MainService, which the host runs and which logs in again
		HomeTest.tap(menu, 0);
		AppRun.open(AppRun.nextStarted(10000));
		waitFor(() -> cc.logins > before, 10000);

		// Alarm argument 1 leads to notification id 1, and argument 5 below leads to id 5; the
		// checks rely on that pairing.
		cc.pushDoorAlarm("DOOR-0001", 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(1) != null, 10000);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("守门者普通警报", shadowOf(n).getContentTitle().toString());
		// getSavedIntent returns the intent the notification's PendingIntent was built from, so
		// the tap target is checked without firing it.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(InformationActivity2.class.getName(), open.getComponent().getClassName());
		// the alarm is acknowledged with its sequence number
		waitFor(() -> cc.acks.size() > 0, 10000);
		assertTrue(cc.acks.get(0) > 0);

		// a tamper alarm raises its own notification; the first one still opens with its own id
		cc.pushDoorAlarm("DOOR-0001", 5);
		waitFor(() -> shadowOf(nm).getNotification(5) != null, 10000);
		assertEquals(5, shadowOf(shadowOf(nm).getNotification(5).contentIntent).getSavedIntent().getIntExtra("notification_id", 0));
		assertEquals(1, shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent().getIntExtra("notification_id", 0));
	}
}
