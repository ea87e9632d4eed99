/*
 * Tests the menu grid by writing a signed-in user straight into the app's local database and login
 * state, pointing the app at a local cloud stub, and serving a small PNG head image from a second
 * in-process HTTP server. Each test builds the grid through home(), drives it with grid taps, the
 * info bar, the back key or lifecycle calls, and checks the next started activity through
 * Robolectric's shadow application. The cloud password passed to home() either matches the locally
 * saved "pw" or not, and the logout case relies on that mismatch.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.unlockscreen.LockScreenActivity;
import com.lorviren.view.utils.Utils;
import com.sun.net.httpserver.HttpServer;
import com.sydario.view.app.InformationActivity2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import cloud.CloudServer;

/** The menu grid (ZZGX2): entries, binding, head image, message centre, logout and exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
	CloudServer cloud;
	HttpServer heads;
	/**
	 * Kept so that backgroundLocksWithGesture can take the same activity through pause, stop,
	 * restart and resume.
	 */
	ActivityController<ZZGX2> controller;

	@After
	public void stop() {
		cloud.stop();
		heads.stop(0);
	}

	/** Signs "tom" in on this phone (as a finished login leaves him) and opens the menu grid. */
	ZZGX2 home(String sn, String cloudPassword) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 16x16 bitmap filled with one colour is compressed to PNG once, and the handler below
		// sends these same bytes for every request.
		Bitmap head = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		head.eraseColor(0xFFFF7043);
		head.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system choose a free port, and headUrl later reads the bound port back
		// from getAddress().
		heads = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		heads.createContext("/head/7.png", ex -> {
			ex.sendResponseHeaders(200, png.size());
			ex.getResponseBody().write(png.toByteArray());
			ex.close();
		});
		heads.start();
		cloud = new CloudServer(0, "127.0.0.1", 1).start();
		// The app's requests go to the stub because the static base URL is overwritten before any
		// screen is built.
		AppConfig.baseUrl = cloud.baseUrl();
		CloudServer.User user = new CloudServer.User();
		user.id = 7;
		user.username = "tom";
		user.password = Utils.encodePassword(cloudPassword);
		cloud.users.put(7, user);

		String headUrl = "http://127.0.0.1:" + heads.getAddress().getPort() + "/head/7.png";
		DbHelper db = new DbHelper(ctx);
		new UserInfo(ctx).saveUser(7, "tom", "pw", 1, 0, "", headUrl, "", sn, (byte) 0, (short) 0, "", "", "",
				true, true, "", true, db.getDatabase());
		db.getDatabase().execSQL("INSERT INTO tb_info(title, content, date_time, flag, r_user_id) VALUES (?,?,?,?,?)",
				new Object[] { "门磁报警", "大门被打开", "2026-12-16 07:30:00", 0, 7 });
		db.close();
		// The current user and the logged-in flag are set before the activity is built, because
		// setup() runs onCreate, onStart and onResume straight away.
		UserInfo.setCurrentUser(ctx, 7);
		new UserInfo(ctx).setLoggedIn(true);
		controller = Robolectric.buildActivity(ZZGX2.class).setup();
		idle(300);
		return controller.get();
	}

	/**
	 * Advances the main looper in 50 ms steps and also sleeps real time, so background network
	 * work can finish and its posted results then run. The duration rounds up to whole steps: 120
	 * gives three rounds (t = 0, 50, 100).
	 */
	static void idle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/**
	 * Pops one started intent from Robolectric's queue, so each expected start is read exactly
	 * once.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Clicks a cell on the grid's first page, passing the cell index as both position and id.
	 */
	public static void tap(ZZGX2 home, int cell) {
		GridView grid = (GridView) home.pageViews.get(0).findViewById(R.id.gridView);
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
	}

	/**
	 * Drains the main looper after the click so that anything the button starts has happened
	 * before the caller checks.
	 */
	static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void entryOpensItsScreenWhenBound() throws Exception {
		ZZGX2 home = home("AAAA-BBBB-CCCC-DDDD", "pw");
		AppRun.shot(home, new File("target/screens/menu-grid.png"));
		tap(home, 0);
		assertEquals(ZZGX3.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void entryLeadsToBindingWhenUnbound() throws Exception {
		ZZGX2 home = home("", "pw");
		tap(home, 1);
		assertEquals(home.getString(R.string.cc_unbind_warm), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		confirm();
		assertEquals(AppBindCCActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void showsNameAndDownloadedHeadImage() throws Exception {
		ZZGX2 home = home("", "pw");
		// Polls up to 50 times at 100 ms, about five seconds, until the downloaded head image is
		// shown as a bitmap.
		for (int i = 0; i < 50 && !(home.headImage.getDrawable() instanceof BitmapDrawable); i++) {
			idle(100);
		}
		assertTrue(home.headImage.getDrawable() instanceof BitmapDrawable);
		assertEquals("昵称：tom", home.userNameView.getText().toString());
	}

	@Test
	public void infoBarOpensMessageCentre() throws Exception {
		ZZGX2 home = home("", "pw");
		home.infoLayout.performClick();
		Intent intent = next();
		assertEquals(InformationActivity2.class.getName(), intent.getComponent().getClassName());
		InformationActivity2 centre = (InformationActivity2) AppRun.open(intent);
		idle(500);
		ListView list = (ListView) centre.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void backAsksThenExits() throws Exception {
		ZZGX2 home = home("", "pw");
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.is_sure_exit_app), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		confirm();
		assertEquals(ExitApp.class.getName(), next().getComponent().getClassName());
		assertEquals(1, ExitApp.exitType);
		assertTrue(home.isFinishing());
	}

	@Test
	public void changedPasswordLogsOut() throws Exception {
		ZZGX2 home = home("", "changed elsewhere");
		// The server holds a different password from the one saved locally, so the screen is
		// expected to finish on its own; this polls for up to five seconds.
		for (int i = 0; i < 50 && !home.isFinishing(); i++) {
			idle(100);
		}
		assertTrue(home.isFinishing());
		assertEquals(ExitApp.class.getName(), next().getComponent().getClassName());
		assertEquals(2, ExitApp.exitType);
		assertTrue(!new UserInfo(home).isLoggedIn());
	}

	@Test
	public void backgroundLocksWithGesture() throws Exception {
		ZZGX2 home = home("", "pw");
		DbHelper db = new DbHelper(home);
		// The gesture is written to the database and enabled there, and loadUser then reloads the
		// user so the app sees it.
		db.getDatabase().execSQL("UPDATE tb_user_info SET gesture=?, isEnableGesture=1 WHERE user_id=?",
				new Object[] { "01258", 7 });
		db.close();
		new UserInfo(home).loadUser(7);
		controller.pause().stop();
		// The real-time pause between stop and restart is what leads the resumed screen to start
		// the lock screen, with action_mode 0.
		Thread.sleep(5500);
		controller.restart().resume();
		Intent lock = next();
		assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals(0, lock.getIntExtra("action_mode", -1));
		LockScreenActivity screen = (LockScreenActivity) AppRun.open(lock);
		// Draws points 0, 1, 2, 5 and 8, the same sequence as the stored gesture, which must
		// finish the lock screen.
		LockScreenTest.draw(screen, 0, 1, 2, 5, 8);
		assertTrue(screen.isFinishing());
	}
}
