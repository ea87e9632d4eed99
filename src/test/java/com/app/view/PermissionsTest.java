/*
 * Exercises the permission hub against a local cloud in which tom owns family 50 with jerry, and
 * hub seeds named roles before signing tom in and opening menu entry 15. tab finds a hub tab's
 * list by the pager's fragment tag. longPress, operation and input drive the row popup and the
 * input dialog, and item skips the list headers. The tests follow a user to his roles, a role to
 * its modules, and a module to its powers, checking results in the cloud's authority maps. network
 * fakes a connectivity drop so the roles screen reloads.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorviren.view.control.SocketManager;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.utils.Utils;
import com.sydario.view.app.AuthorityActivity;
import com.sydario.view.app.ModelActivity;
import com.sydario.view.app.PowerActivity;
import com.sydario.view.app.RoleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import cloud.AuthorityCalls;
import cloud.CloudServer;

/** The permission hub (menu "权限管理"): the family's users and roles, a user's roles, a role's modules and powers. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
	/**
	 * Created by hub and stopped after each test; tom and jerry are the family's two users.
	 */
	CloudServer cloud;
	CloudServer.User tom, jerry;

	@After
	public void stop() {
		cloud.stop();
	}

	/** tom, owner of the family of tom and jerry, signed in; the hub opened from the menu grid. */
	AuthorityActivity hub(String... roles) throws Exception {
		cloud = new CloudServer(0, "127.0.0.1", 1).start();
		// AppConfig.baseUrl points the app at this cloud before the sign-in.
		AppConfig.baseUrl = cloud.baseUrl();
		tom = cloud.addUser("tom", "13800000001", Utils.encodePassword("pw"));
		jerry = cloud.addUser("jerry", "13800000002", "x");
		CloudServer.Family family = new CloudServer.Family();
		family.id = tom.familyId = jerry.familyId = 50;
		family.ownerId = tom.id;
		family.members.addAll(Arrays.asList(tom.id, jerry.id));
		cloud.families.put(50, family);
		for (String name : roles) {
			AuthorityCalls.Role role = new AuthorityCalls.Role();
			// Role ids count up from 100 in the order given, so hub("管理员", "访客") makes 管理员 100 and
			// 访客 101, which is why the user test expects 101 for row 1.
			role.id = 100 + cloud.authorityCalls.roles.size();
			role.familyId = 50;
			role.name = name;
			cloud.authorityCalls.roles.put(role.id, role);
		}
		ZZGX2 menu = AccountsTest.signIn(tom);
		return (AuthorityActivity) AccountsTest.entry(menu, 15);
	}

	/** The list of a tab of the hub (0 users, 1 roles). */
	static ListView tab(FragmentActivity hub, int page) throws Exception {
		// FragmentPagerAdapter tags each page's fragment with "android:switcher:" plus the pager
		// id and the position. Idling first lets the pager attach the fragment before the lookup.
		HomeTest.idle(100);
		return (ListView) hub.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page).getView()
				.findViewById(R.id.content_view_box);
	}

	static void longPress(ListView list, int position) {
		// The listener is called directly with the row's view, so no real long-press gesture is
		// needed.
		list.getOnItemLongClickListener().onItemLongClick(list, AccountsTest.row(list, position), position, position);
	}

	/** Clicks an entry of the operation popup that is showing. */
	static void operation(int item) {
		// The popup is the latest one Robolectric recorded. In these tests entry 0 renames and
		// entry 1 deletes.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview);
		menu.performItemClick(AccountsTest.row(menu, item), item, item);
	}

	/** Types the text into the input dialog that is showing and confirms it. */
	static void input(String text) {
		// The dialog's custom view is taken to be the EditText itself.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	static ListView pullList(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
	}

	static View item(ListView list, int position) {
		// Positions passed to item exclude the header rows, and the header count is added here.
		return AccountsTest.row(list, position + list.getHeaderViewsCount());
	}

	@Test
	public void hubListsRenamesAndDeletesUsersAndAddsRoles() throws Exception {
		AuthorityActivity hub = hub();
		// While open, the hub is registered as a status listener in SocketManager.
		assertTrue(SocketManager.statusListeners.containsValue(hub));
		ListView users = tab(hub, 0);
		Cloud.waitFor(() -> users.getCount() == 2);
		assertEquals("jerry", AccountsTest.text(AccountsTest.row(users, 1), R.id.name));

		// Row 1 is jerry; the rename is checked on the cloud before the list's row.
		longPress(users, 1);
		operation(0);
		input("小杰");
		Cloud.waitFor(() -> "小杰".equals(cloud.authorityCalls.names.get(jerry.id)));
		HomeTest.idle(100);
		assertEquals("小杰", AccountsTest.text(AccountsTest.row(users, 1), R.id.name));

		longPress(users, 1);
		// After the delete is confirmed, jerry leaves family 50 and the users list shrinks to tom.
		operation(1);
		HomeTest.confirm();
		Cloud.waitFor(() -> !cloud.families.get(50).members.contains(jerry.id));
		HomeTest.idle(100);
		assertEquals(1, users.getCount());

		hub.findViewById(R.id.txt_configuration).performClick();
		ListView roles = tab(hub, 1);
		((View) roles.getParent()).findViewById(R.id.add_btn).performClick();
		input("访客");
		Cloud.waitFor(() -> roles.getCount() == 1);
		assertEquals("访客", cloud.authorityCalls.roles.values().iterator().next().name);
		assertEquals("访客", AccountsTest.text(AccountsTest.row(roles, 0), R.id.name));
	}

	@Test
	public void userGetsTheRolesCheckedForHim() throws Exception {
		AuthorityActivity hub = hub("管理员", "访客");
		ListView users = tab(hub, 0);
		Cloud.waitFor(() -> users.getCount() == 2);
		users.performItemClick(AccountsTest.row(users, 1), 1, 1);
		Intent open = HomeTest.next();
		assertEquals(jerry.id, open.getIntExtra("user_id", 0));
		RoleActivity screen = (RoleActivity) AppRun.open(open);
		ListView list = pullList(screen);
		// The count includes headers and footers, so two roles means 2 rows plus both of those.
		Cloud.waitFor(() -> list.getAdapter() != null && list.getCount() == 2 + list.getHeaderViewsCount()
				+ list.getFooterViewsCount());

		// Only the second role is ticked, so the saved set holds just its id, 101.
		item(list, 1).findViewById(R.id.checkbox).performClick();
		screen.findViewById(R.id.operation_btn).performClick();
		Cloud.waitFor(() -> !cloud.authorityCalls.userRoles.get(jerry.id).isEmpty());
		assertEquals(Collections.singleton(101), cloud.authorityCalls.userRoles.get(jerry.id));

		screen.findViewById(R.id.back_title).performClick();
		// Back from the roles screen starts the hub again.
		assertEquals(AuthorityActivity.class.getName(), HomeTest.next().getComponent().getClassName());
	}

	@Test
	public void roleGetsAModuleWithPowersInATimeWindow() throws Exception {
		AuthorityActivity hub = hub("访客");
		hub.findViewById(R.id.txt_configuration).performClick();
		ListView roles = tab(hub, 1);
		Cloud.waitFor(() -> roles.getCount() == 1);
		roles.performItemClick(AccountsTest.row(roles, 0), 0, 0);
		// The modules screen is built through a controller, kept in models, so it can later be
		// recreated, paused and resumed.
		ActivityController<ModelActivity> models = Robolectric.buildActivity(ModelActivity.class, HomeTest.next())
				.setup();
		ListView modelList = pullList(models.get());
		int headers = modelList.getHeaderViewsCount();
		Cloud.waitFor(() -> modelList.getAdapter() != null && modelList.getCount() > AuthorityCalls.MODELS.length - 1);
		// Module item 1 is clicked at its header-adjusted position and opens the powers of role
		// 100 for module 2.
		modelList.performItemClick(item(modelList, 1), 1 + headers, 1 + headers);
		Intent open = HomeTest.next();
		assertEquals(100, open.getIntExtra("role_id", 0));
		assertEquals(2, open.getIntExtra("model_id", 0));
		PowerActivity powers = (PowerActivity) AppRun.open(open);
		ExpandableListView powerList = (ExpandableListView) powers.findViewById(R.id.content_view_box);
		Cloud.waitFor(() -> powerList.getExpandableListAdapter() != null);
		// Every power row but the last is ticked, and the cloud then holds count entries for
		// module 2.
		int count = AuthorityCalls.POWERS.length - 1;
		for (int i = 0; i < count; i++) {
			AccountsTest.row(powerList, i).findViewById(R.id.checkbox).performClick();
		}
		// Expanding group 0 makes row 1 its child, the time editor.
		powerList.expandGroup(0);
		View editor = AccountsTest.row(powerList, 1);
		editor.findViewById(R.id.start_time).performClick();
		setTime(8, 0);
		editor.findViewById(R.id.end_time).performClick();
		setTime(20, 30);
		editor.findViewById(R.id.enable_week_0).performClick();
		editor.findViewById(R.id.enable_week_4).performClick();
		editor.findViewById(R.id.invalid_checkbox).performClick();
		powers.findViewById(R.id.operation_btn).performClick();
		AuthorityCalls.Role role = cloud.authorityCalls.roles.get(100);
		Cloud.waitFor(() -> role.powers.containsKey(2));
		assertEquals(count, role.powers.get(2).size());
		// The edited power is stored as start time, end time, a seven-character day mask with days
		// 0 and 4 set, and the invalid flag 1.
		assertEquals(Arrays.asList("08:00", "20:30", "1000100", "1"), Arrays.asList(role.powers.get(2).get(1)));

		// Back hands the module's state to the modules screen, which the host brings to the front.
		powers.findViewById(R.id.back_title).performClick();
		assertEquals(ModelActivity.class.getName(), HomeTest.next().getComponent().getClassName());
		// the modules screen was recreated meanwhile: the result waits for its list
		models.recreate();
		ListView reloaded = pullList(models.get());
		Cloud.waitFor(() -> reloaded.getAdapter() != null && reloaded.getCount() > AuthorityCalls.MODELS.length - 1);
		// After the reload, a pause and resume cycle comes before the check that module 2's row is
		// ticked.
		models.pause().resume();
		assertTrue(((CheckBox) item(reloaded, 1).findViewById(R.id.checkbox)).isChecked());
		// Confirming saves only module 2 for the role, and module 1 stays out.
		models.get().findViewById(R.id.operation_btn).performClick();
		Cloud.waitFor(() -> !role.models.isEmpty());
		assertEquals(new LinkedHashSet<Integer>(Collections.singleton(2)), role.models);
		assertFalse(role.models.contains(1));
	}

	@Test
	public void rolesScreenOffersItsConfirmButtonOnceAReloadFindsARole() throws Exception {
		AuthorityActivity hub = hub();
		ListView users = tab(hub, 0);
		Cloud.waitFor(() -> users.getCount() == 2);
		users.performItemClick(AccountsTest.row(users, 1), 1, 1);
		RoleActivity screen = (RoleActivity) AppRun.open(HomeTest.next());
		View confirm = screen.findViewById(R.id.operation_btn);
		// With no roles yet, the confirm button is INVISIBLE.
		Cloud.waitFor(() -> confirm.getVisibility() == View.INVISIBLE);

		hub.findViewById(R.id.txt_configuration).performClick();
		ListView roles = tab(hub, 1);
		((View) roles.getParent()).findViewById(R.id.add_btn).performClick();
		input("访客");
		Cloud.waitFor(() -> roles.getCount() == 1);

		// the phone's network drops and comes back: the roles screen loads its list again
		network(false);
		network(true);
		// After the reconnect broadcast, the roles screen lists the role added in the hub and
		// shows its confirm button again.
		ListView list = pullList(screen);
		Cloud.waitFor(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount()
				+ list.getFooterViewsCount());
		assertEquals("访客", AccountsTest.text(item(list, 0), R.id.name));
		assertEquals(View.VISIBLE, confirm.getVisibility());
	}

	/** The phone's network goes (null) or comes back (Wi-Fi), as the system broadcasts it. */
	static void network(boolean connected) throws InterruptedException {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as disconnected. The broadcast is what the app's receivers
		// react to, and the idle gives them time to act.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		HomeTest.idle(100);
	}

	static void setTime(int hour, int minute) {
		// The time picker is the latest alert dialog; updateTime followed by its positive button
		// sets the time as a user would.
		TimePickerDialog dialog = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
