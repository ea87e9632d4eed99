/*
 * Each test builds its cloud and rooms home through the ZZGX3Test helper held in rooms, reaches a
 * room's screens by taps and clicks, and checks both the views and the records in the
 * CloudServer's device, room and control maps. The static helpers wrap list, grid, gallery, dialog
 * and popup access. rows, row and tapRow account for the pull-to-refresh header, while pick,
 * longPress and operation call listeners directly. bindAppliance and openRemote are public so
 * other tests can walk from the menu grid to an appliance and its remote. Teardown stops the
 * helper only when it holds a cloud.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import cloud.CloudServer;
import cloud.ControlCalls;
import cloud.DeviceCalls;
import cloud.RoomCalls;

/**
 * A room's devices (DeviceListActivity), its appliances (DeviceActivity) and the rooms screen
 * RoomActivity, reached from the rooms home as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomDevicesTest {
	/**
	 * Supplies the cloud, the rooms home and its stop; all cloud access in this class goes through
	 * this one instance.
	 */
	final ZZGX3Test rooms = new ZZGX3Test();

	@After
	public void stop() {
		// Skipping stop when no cloud was set keeps teardown from throwing on top of a test that
		// failed before one existed.
		if (rooms.cloud != null) {
			rooms.stop();
		}
	}

	/**
	 * Reads the helper's field on every call, so it always reflects whatever cloud the helper
	 * currently holds.
	 */
	CloudServer cloud() {
		return rooms.cloud;
	}

	/** A tap on the rooms home's first room (客厅, id 60): the room's device list. */
	static Activity openRoom(ZZGX3 home) throws Exception {
		// The intent returned by this first call is dropped; only the one read after the tap is
		// opened.
		HomeTest.next();
		ZZGX3Test.tap(home, 0);
		return AppRun.open(HomeTest.next());
	}

	static ListView list(Activity screen) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		// Creates the list's child views so getChildAt can reach rows without a real layout pass.
		shadowOf(list).populateItems();
		return list;
	}

	/** Rows of a pull-to-refresh list, whose header is row 0. */
	static int rows(ListView list) {
		// Gives -1 while no adapter is set, so a wait for 0 rows passes only once an empty adapter
		// exists. With one header and no footer, an adapter count of 3 means 2 rows.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String row(ListView list, int i) {
		shadowOf(list).populateItems();
		// Child i + 1 skips the header, so row 0 is read from child 1.
		return ((TextView) list.getChildAt(i + 1).findViewById(R.id.name)).getText().toString();
	}

	static void tapRow(ListView list, int i) {
		// Adapter positions also count the header, so row i is clicked at position and id i + 1.
		list.performItemClick(list.getChildAt(i + 1), i + 1, i + 1);
	}

	void device(String sn, String name, int type, int roomId) {
		DeviceCalls.Device d = new DeviceCalls.Device();
		// Numbers devices in the order they are put: the first is 900 and the second 901. Entries
		// are keyed by family and serial, as 50/0A1B2C.
		d.id = 900 + cloud().deviceCalls.devices.size();
		d.familyId = 50;
		d.sn = sn;
		d.name = name;
		d.type = type;
		d.roomId = roomId;
		d.updateTime = "2026-12-01 10:00:00";
		cloud().deviceCalls.devices.put("50/" + sn, d);
	}

	/** Types a name in the latest name dialog and presses its sure button. */
	static void submitName(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.name)).setText(name);
		dialog.findViewById(R.id.sure).performClick();
	}

	/** Picks the gallery entry at offset steps from the one shown in the latest name dialog. */
	static void pick(int steps) {
		Gallery gallery = (Gallery) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gallery);
		// The new position is relative to whatever the gallery shows now; steps may be negative.
		int position = gallery.getSelectedItemPosition() + steps;
		gallery.setSelection(position);
		// The selection listener is called directly with the new position as both position and id
		// and with a null view, so the dialog acts on the pick at once.
		gallery.getOnItemSelectedListener().onItemSelected(gallery, null, position, position);
	}

	static void longPress(AdapterView<?> view, int i) {
		// i is both the child index and the position, so in a header list the caller passes 1 for
		// the first row (see the tests below).
		view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(i), i, i);
	}

	/** An entry of the operation menu the screen shows last (0 rename, ...). */
	static void operation(int item) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);
		shadowOf(list).populateItems();
		// The popup's entries have no header, so item is both the child index and the position.
		list.performItemClick(list.getChildAt(item), item, item);
	}

	@Test
	public void roomListsItsDevicesAndOpensTheirScreens() throws Exception {
		ZZGX3 home = rooms.home();
		device("0A1B2C", "门口开关", 23, 60);
		// This device is in room 0, not 60, so only the first device must appear in the room's
		// list.
		device("0D0E0F", "卧室门磁", 49, 0);
		Activity screen = openRoom(home);
		ListView list = list(screen);
		// rows(list) == 1 confirms the list is filtered by room: two devices exist in the cloud,
		// but only one belongs to room 60.
		Cloud.waitFor(() -> rows(list) == 1);
		assertEquals("房间：客厅", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
		assertEquals("门口开关  SN:0A1B2C", row(list, 0));
		HomeTest.idle(200);
		AppRun.shot(screen, new File("target/screens/room-devices.png"));
		tapRow(list, 0);
		Intent opened = HomeTest.next();
		// A type-23 device opens the SceneSwitch screen, with its serial and type passed as
		// extras.
		assertEquals("com.sydario.view.app.SceneSwitch", opened.getComponent().getClassName());
		assertEquals("0A1B2C", opened.getStringExtra("device_sn"));
		assertEquals(23, opened.getIntExtra("device_type", 0));
		// the device's screen comes back without extras: the list shows the same room
		Intent back = new Intent();
		back.setClassName(screen, "com.sydario.view.app.DeviceListActivity");
		Activity again = AppRun.open(back);
		assertEquals("房间：客厅", ((TextView) again.findViewById(R.id.title_name)).getText().toString());
	}

	/** The room's appliances, from its device list's title button. */
	Activity appliances(ZZGX3 home) throws Exception {
		Activity room = openRoom(home);
		room.findViewById(R.id.operation_btn).performClick();
		return AppRun.open(HomeTest.next());
	}

	/** Family 50's rooms in the cloud: 60, 61... under those names. */
	public static void rooms(CloudServer cloud, String... names) {
		// Ids run from 60 in argument order: rooms(cloud, "客厅", "卧室") gives 60 客厅 and 61 卧室.
		for (int i = 0; i < names.length; i++) {
			RoomCalls.Room room = new RoomCalls.Room();
			room.id = 60 + i;
			room.familyId = 50;
			room.name = names[i];
			cloud.roomCalls.rooms.put(room.id, room);
		}
	}

	/** The cloud's remote model for appliances of the type, with one key of that property id and IR code. */
	public static void model(CloudServer cloud, int rcId, int typeId, String name, int property, String key, String code) {
		ControlCalls.Model model = new ControlCalls.Model();
		model.rcId = rcId;
		model.typeId = typeId;
		model.name = name;
		// A key is stored as property id, key name, 0 and IR code, in that order.
		model.keys.add(new Object[] { property, key, 0, code });
		cloud.controlCalls.models.put(rcId, model);
	}

	/**
	 * From the menu grid, 房间, the room at that place, 家电: an appliance of the type at that offset in
	 * the type gallery added under the name and bound to the first remote model offered; the
	 * appliances screen the app goes back to.
	 */
	public static Activity bindAppliance(ZZGX2 menu, int room, int type, String name) throws Exception {
		HomeTest.tap(menu, 0);
		ZZGX3 home = (ZZGX3) AppRun.open(AppRun.nextStarted(5000));
		// Needs more than room + 1 rooms in the list, so picking room 0 needs at least two.
		Cloud.waitFor(() -> home.roomsReady && home.rooms.size() > room + 1);
		ZZGX3Test.tap(home, room);
		Activity devices = AppRun.open(AppRun.nextStarted(5000));
		devices.findViewById(R.id.operation_btn).performClick();
		Activity appliances = AppRun.open(AppRun.nextStarted(5000));
		ListView list = list(appliances);
		// Waiting for 0 rows rather than any count makes sure the empty adapter is in place before
		// the add dialog is used.
		Cloud.waitFor(() -> rows(list) == 0);
		appliances.findViewById(R.id.operation_btn).performClick();
		// type is an offset from the gallery entry shown first, not a type id.
		pick(type);
		submitName(name);
		Cloud.waitFor(() -> rows(list) == 1);
		tapRow(list, 0);
		HomeTest.confirm();
		Activity models = AppRun.open(AppRun.nextStarted(5000));
		ListView choices = (ListView) models.findViewById(R.id.listview);
		// Waits until the models screen's adapter offers a model, then takes the first one.
		Cloud.waitFor(() -> choices.getAdapter().getCount() > 0);
		shadowOf(choices).populateItems();
		choices.performItemClick(choices.getChildAt(0), 0, 0);
		// Gives the return to the appliances screen 10000 ms, longer than the other steps.
		return AppRun.open(AppRun.nextStarted(10000));
	}

	/** Taps the appliance of that name: the remote the app opens. */
	public static Intent openRemote(Activity appliances, String name) throws Exception {
		ListView list = list(appliances);
		Cloud.waitFor(() -> rows(list) > 0);
		// Taps every row whose name matches, not just the first; the intent returned is the next
		// one started within 5000 ms.
		for (int i = 0; i < rows(list); i++) {
			if (row(list, i).equals(name)) {
				tapRow(list, i);
			}
		}
		return AppRun.nextStarted(5000);
	}

	@Test
	public void roomAppliancesAreAddedRenamedBoundAndDeleted() throws Exception {
		Activity screen = appliances(rooms.home());
		ListView list = list(screen);
		Cloud.waitFor(() -> rows(list) == 0);
		screen.findViewById(R.id.operation_btn).performClick();
		// An offset of 1 from the first gallery entry must yield appliance type 2 in the cloud.
		pick(1);
		submitName("客厅电视");
		Cloud.waitFor(() -> rows(list) == 1);
		DeviceCalls.Appliance tv = cloud().deviceCalls.appliances.values().iterator().next();
		assertEquals("客厅电视", tv.name);
		assertEquals(2, tv.type);
		assertEquals(60, tv.roomId);
		assertEquals("客厅电视", row(list, 0));

		// Child 1 is the first row, because child 0 is the header.
		longPress(list, 1);
		// Entry 0 renames, and the same name dialog is then filled in.
		operation(0);
		submitName("大电视");
		Cloud.waitFor(() -> "大电视".equals(tv.name));
		// Both the cloud record and the list row must show the new name.
		Cloud.waitFor(() -> "大电视".equals(row(list, 0)));

		tapRow(list, 0);
		HomeTest.confirm();
		Intent models = HomeTest.next();
		assertEquals("com.lorviren.view.app.smarthome.DeviceModelActivity", models.getComponent().getClassName());
		assertEquals(tv.id, models.getIntExtra("device_id", 0));
		// Tapping the appliance and confirming opens the model screen with the cloud's appliance
		// id and type 2 as extras.
		assertEquals(2, models.getIntExtra("type_id", 0));

		longPress(list, 1);
		// Entry 2 deletes an appliance; on the rooms screen below, delete is entry 1.
		operation(2);
		HomeTest.confirm();
		Cloud.waitFor(() -> rows(list) == 0);
		assertTrue(cloud().deviceCalls.appliances.isEmpty());
	}

	static GridView grid(Activity screen) {
		return ((com.handmark.pulltorefresh.library.PullToRefreshGridView) screen
				.findViewById(R.id.gridView)).getRefreshableView();
	}

	static String cell(GridView grid, int i) {
		// Lets the main looper run so the grid lays out its cells before one is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void roomsScreenBehindTheAppliancesAddsRenamesAndDeletesRooms() throws Exception {
		Activity appliances = appliances(rooms.home());
		appliances.findViewById(R.id.back_title).performClick();
		Activity screen = AppRun.open(HomeTest.next());
		assertEquals("com.sydario.view.app.RoomActivity", screen.getClass().getName());
		GridView grid = grid(screen);
		// The grid has no header, so its adapter count is the room count directly.
		Cloud.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		assertEquals("客厅", cell(grid, 0));

		screen.findViewById(R.id.operation_btn).performClick();
		// An offset of 2 in the room gallery must store the icon ic_room_nursery on the new room.
		pick(2);
		submitName("书房");
		Cloud.waitFor(() -> grid.getAdapter().getCount() == 2);
		RoomCalls.Room study = cloud().roomCalls.rooms.values().stream().filter(r -> "书房".equals(r.name)).findFirst().get();
		assertEquals("ic_room_nursery", study.icon);
		assertEquals("书房", cell(grid, 1));
		AppRun.shot(screen, new File("target/screens/rooms-screen.png"));

		// Unlike the list, the grid has no header, so child 1 is the second room.
		longPress(grid, 1);
		operation(0);
		submitName("儿童房");
		Cloud.waitFor(() -> "儿童房".equals(study.name));
		Cloud.waitFor(() -> "儿童房".equals(cell(grid, 1)));

		longPress(grid, 1);
		operation(1);
		HomeTest.confirm();
		Cloud.waitFor(() -> grid.getAdapter().getCount() == 1);
		assertFalse(cloud().roomCalls.rooms.containsKey(study.id));

		// a pull while the server is gone shows the failure and ends the refresh
		cloud().stop();
		PullToRefreshGridView pull = (PullToRefreshGridView) screen.findViewById(R.id.gridView);
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 20 and moves 30 px per 16 ms step for 20 steps to y 620, then
		// lifts there: a 600 px pull.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
		for (int i = 1; i <= 20; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 50, 20 + 30 * i, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * 21, MotionEvent.ACTION_UP, 50, 620, 0));
		// The pull must start a refresh, and the refresh must then end on its own after the
		// failure.
		assertTrue(pull.isRefreshing());
		Cloud.waitFor(() -> !pull.isRefreshing());
	}
}
