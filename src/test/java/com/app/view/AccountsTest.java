/*
 * Robolectric tests of the two account lists opened from the menu grid: one where the signed-in
 * user grants other accounts, one of accounts granted to that user. A CloudServer is started and
 * AppConfig.baseUrl pointed at it, and the user is saved straight into the local table as a
 * finished login would leave it. The tests then drive the screens and check both the lists and the
 * grants the server records, ending with a switch to another account.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Utils;
import com.sydario.view.app.AthorizationActivity;
import com.sydario.view.app.AuthoredActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cloud.CloudServer;

/** Accounts: those the user authorises ("已授权") and those authorised to the user ("切换账号"). */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	CloudServer cloud;
	CloudServer.User tom;

	@After
	public void stop() {
		cloud.stop();
	}

	/** "tom" signed in and bound, as a finished login leaves him; the menu grid opened. */
	ZZGX2 signIn() throws Exception {
		cloud = new CloudServer(0, "127.0.0.1", 1).start();
		// Pointed at the server before any screen is built, since screens read baseUrl when they
		// are created.
		AppConfig.baseUrl = cloud.baseUrl();
		// The password is stored already encoded the way the app encodes it.
		tom = cloud.addUser("tom", "13800000001", Utils.encodePassword("pw"));
		return signIn(tom);
	}

	/** The user signed in on this phone (family 50, bound), as a finished login leaves him; the menu grid opened. */
	static ZZGX2 signIn(CloudServer.User user) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		DbHelper db = new DbHelper(ctx);
		// Saved straight into the local table, so the login screen is never used.
		new UserInfo(ctx).saveUser(user.id, user.username, "pw", 1, 50, "tom的家", "", "", "AAAA-BBBB-CCCC-DDDD",
				(byte) 0, (short) 0, "", "", "", true, true, "", true, db.getDatabase());
		db.close();
		// Both the current user id and the logged-in flag are set so the menu opens as after a
		// login.
		UserInfo.setCurrentUser(ctx, user.id);
		new UserInfo(ctx).setLoggedIn(true);
		ZZGX2 menu = Robolectric.buildActivity(ZZGX2.class).setup().get();
		HomeTest.idle(300);
		return menu;
	}

	/** Taps the menu grid's entry at the index (12 a page) and opens the screen it starts. */
	static Activity entry(ZZGX2 menu, int index) throws Exception {
		// Example: index 16 selects page 1 (16 / 12) and cell 4 (16 % 12); the looper is idled so
		// that page's grid exists before the click.
		menu.viewPager.setCurrentItem(index / 12);
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) menu.pageViews.get(index / 12).findViewById(R.id.gridView);
		grid.performItemClick(grid.getChildAt(index % 12), index % 12, index % 12);
		return AppRun.open(HomeTest.next());
	}

	static View row(ListView list, int position) {
		// populateItems lays out the rows so getChildAt returns views.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void authoriseAnAccountByNameThenCancelIt() throws Exception {
		ZZGX2 menu = signIn();
		CloudServer.User jerry = cloud.addUser("jerry", "13800000002", "x");
		// Entry 16 opens the list of accounts the user grants, as the instanceof check confirms.
		Activity screen = entry(menu, 16);
		assertTrue(screen instanceof AthorizationActivity);
		ListView list = (ListView) screen.findViewById(R.id.listView);
		Cloud.waitFor(() -> "你还没给其他账号授权".equals(text(screen.getWindow().getDecorView(), R.id.page_status_info)));

		screen.findViewById(R.id.add_btn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		// Sure with an empty name is refused with a hint, and the popup stays open.
		content.findViewById(R.id.sure).performClick();
		assertEquals("请输入授权账号", text(content, R.id.input_hint));
		((EditText) content.findViewById(R.id.name)).setText("jerry");
		content.findViewById(R.id.sure).performClick();
		// Waiting also for the popup to close shows the add has finished.
		Cloud.waitFor(() -> list.getCount() == 1 && !popup.isShowing());
		assertEquals(Collections.singleton(jerry.id), cloud.authorityCalls.authorised.get(tom.id));
		assertEquals("jerry", text(row(list, 0), R.id.name));

		// The row's info view cancels the grant, emptying both the list and the server's set.
		row(list, 0).findViewById(R.id.info).performClick();
		Cloud.waitFor(() -> list.getCount() == 0);
		assertTrue(cloud.authorityCalls.authorised.get(tom.id).isEmpty());
	}

	@Test
	public void deleteAnAccountAuthorisedToMeAndSwitchToAnother() throws Exception {
		ZZGX2 menu = signIn();
		CloudServer.User jerry = cloud.addUser("jerry", "13800000002", "x");
		CloudServer.User ann = cloud.addUser("ann", "13800000003", "x");
		// Both other accounts grant the signed-in one on the server before the screen loads.
		cloud.authorityCalls.authorisedBy(jerry.id).add(tom.id);
		cloud.authorityCalls.authorisedBy(ann.id).add(tom.id);
		// Entry 17 opens the list of accounts granted to the user.
		Activity screen = entry(menu, 17);
		assertTrue(screen instanceof AuthoredActivity);
		ListView list = (ListView) screen.findViewById(R.id.listView);
		Cloud.waitFor(() -> list.getCount() == 2);
		assertEquals("ann", text(row(list, 1), R.id.name));

		// After the operation button, clicking row 1 and then layout_del removes that account's
		// grant.
		screen.findViewById(R.id.operation_btn).performClick();
		HomeTest.idle(100);
		list.performItemClick(row(list, 1), 1, 1);
		screen.findViewById(R.id.layout_del).performClick();
		Cloud.waitFor(() -> list.getCount() == 1);
		// Only the removed grant is gone; the other still holds.
		assertFalse(cloud.authorityCalls.authorised.get(ann.id).contains(tom.id));
		assertTrue(cloud.authorityCalls.authorised.get(jerry.id).contains(tom.id));

		// Pressing the operation button again and tapping a row switches to that account; the wait
		// ends when the static user name changes.
		screen.findViewById(R.id.operation_btn).performClick();
		list.performItemClick(row(list, 0), 0, 0);
		Cloud.waitFor(() -> "jerry".equals(UserInfo.userName));
		// The switch is also kept as the saved user id.
		assertEquals(jerry.id, UserInfo.getSavedUserId(screen));

		screen.findViewById(R.id.back_title).performClick();
		ZZGX2 home = (ZZGX2) AppRun.open(HomeTest.next());
		HomeTest.idle(200);
		// Going back opens the menu, which shows the switched account's name.
		assertEquals("昵称：jerry", home.userNameView.getText().toString());
	}
}
