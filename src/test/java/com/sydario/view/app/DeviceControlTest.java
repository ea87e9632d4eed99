/*
 * Drives the device screens reached from the home menu grid against the CcServer and CloudServer
 * that HomeSession starts. Each test registers one paired device with install(), logs in and opens
 * a grid cell with open(), and acts on rows found through list() and row(). It checks both the
 * screen text and what the servers recorded: one state byte per way on the CcServer, and device
 * names and timer tasks on the cloud. Waits go through SocketSessionTest.waitFor because replies
 * come back from the servers' threads.
 */
package com.sydario.view.app;

import static com.lorviren.view.control.SocketSessionTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.AppRun;
import com.app.view.DeviceListTest;
import com.app.view.HomeTest;
import com.app.view.R;
import com.app.view.RoomDevicesTest;
import com.app.view.ZZGX2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorviren.view.app.smarthome.SwitchActivity;
import com.lorviren.view.control.HomeSession;
import com.lorviren.view.control.SocketSessionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import cloud.ControlCalls;

/** Device control: each screen reached from the menu grid, against the controller and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest extends HomeSession {

	/**
	 * Serial to display name, in insertion order, for the devices open() has to place.
	 */
	final Map<String, String> installed = new LinkedHashMap<String, String>();

	/** A device paired with the controller, which open() has the user move into the home's room and name. */
	void install(String sn, String name, int type) {
		RoomDevicesTest.rooms(home.cloud, "客厅");
		home.cc.paired.put(sn, type);
		installed.put(sn, name);
	}

	/** Logs in and opens the menu grid's entry at the given cell. */
	Activity open(int cell) throws Exception {
		ZZGX2 menu = (ZZGX2) AppRun.open(SocketSessionTest.login());
		// With nothing installed, the menu from login is tapped as is; otherwise
		// DeviceListTest.install returns the menu to use after placing the devices.
		if (!installed.isEmpty()) {
			menu = DeviceListTest.install(menu, installed);
		}
		HomeTest.tap(menu, cell);
		return AppRun.open(AppRun.nextStarted(10000));
	}

	/** the list of a list screen, once it shows the given number of rows */
	static ListView list(Activity screen, int rows) throws InterruptedException {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		// Waits until the adapter holds exactly rows items besides the list's header and footer
		// views.
		waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + rows + list.getFooterViewsCount(), 10000);
		return list;
	}

	static View row(ListView list, int index) {
		// populateItems lays the adapter's rows out as children so getChildAt can find them; the
		// index is shifted past the header views.
		shadowOf(list).populateItems();
		return list.getChildAt(list.getHeaderViewsCount() + index);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void outletChannelSwitchesThroughTheControllerAndIsRenamedAndDeleted() throws Exception {
		install("OUT-0002", "客厅插座", 66);
		OutletActivity outlets = (OutletActivity) open(3);
		// With type 66 the outlet screen lists two ways, and each row is titled with the device
		// name and its way number.
		waitFor(() -> outlets.doors != null && outlets.doors.size() == 2, 10000);
		assertEquals("客厅插座 2路", text(row(outlets.listView, 1), R.id.title));

		row(outlets.listView, 1).findViewById(R.id.ic_toggle).performClick();
		waitFor(() -> "已打开".equals(text(row(outlets.listView, 1), R.id.status)), 10000);
		// Switching the second way gives the state {0, 1} and leaves the first way off.
		assertArrayEquals(new byte[] { 0, 1 }, home.cc.getDeviceState("OUT-0002"));
		assertEquals("已关闭", text(row(outlets.listView, 0), R.id.status));

		row(outlets.listView, 0).findViewById(R.id.edit_btn).performClick();
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) form.findViewById(R.id.name)).setText("书房插座");
		form.findViewById(R.id.sure).performClick();
		waitFor(() -> "书房插座 1路".equals(text(row(outlets.listView, 0), R.id.title)), 10000);
		// The rename reaches the cloud record keyed by family id and serial.
		assertEquals("书房插座", home.cloud.deviceCalls.devices.get("50/OUT-0002").name);

		row(outlets.listView, 0).findViewById(R.id.delete_btn).performClick();
		// Delete asks for confirmation, and its positive button removes the device from the cloud.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> outlets.doors.isEmpty(), 10000);
		assertTrue(home.cloud.deviceCalls.devices.isEmpty());
	}

	@Test
	public void wallSwitchWaysAreListedAndSwitchedEachWay() throws Exception {
		install("SW-0003", "卧室开关", 3);
		Activity switches = open(4);
		assertTrue(switches instanceof SwitchActivity);
		ListView list = list(switches, 3);
		assertEquals("卧室开关 3路", text(row(list, 2), R.id.title));

		row(list, 2).findViewById(R.id.ic_toggle).performClick();
		waitFor(() -> "已打开".equals(text(row(list, 2), R.id.status)), 10000);
		// Each toggle of the third way flips only its byte: on gives {0, 0, 1}, off gives {0, 0,
		// 0}.
		assertArrayEquals(new byte[] { 0, 0, 1 }, home.cc.getDeviceState("SW-0003"));
		row(list, 2).findViewById(R.id.ic_toggle).performClick();
		waitFor(() -> "已关闭".equals(text(row(list, 2), R.id.status)), 10000);
		assertArrayEquals(new byte[] { 0, 0, 0 }, home.cc.getDeviceState("SW-0003"));
	}

	@Test
	public void curtainOpensStopsClosesAndGoesToAPercentage() throws Exception {
		install("CT-0001", "客厅窗帘", 35);
		ListView list = list(open(10), 1);
		// performItemClick takes the adapter position, so the header count is added to the row
		// index.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		CurtainDetails curtain = (CurtainDetails) AppRun.open(AppRun.nextStarted(5000));
		TextView position = (TextView) curtain.findViewById(R.id.seekValue);

		curtain.findViewById(R.id.open_btn).performClick();
		waitFor(() -> "打开位置：100%".equals(position.getText().toString()), 10000);
		curtain.seekBar.setProgress(40);
		// setProgress alone does not call a seek bar listener's onStopTrackingTouch, so it is
		// called directly to send the 40% position.
		curtain.onStopTrackingTouch(curtain.seekBar);
		waitFor(() -> "打开位置：40%".equals(position.getText().toString()), 10000);
		curtain.findViewById(R.id.pause_btn).performClick();
		curtain.findViewById(R.id.close_btn).performClick();
		waitFor(() -> "打开位置：0%".equals(position.getText().toString()), 10000);
		assertArrayEquals(new byte[] { 0 }, home.cc.getDeviceState("CT-0001"));
	}

	static void pickTime(View timeView, int hour, int minute) {
		timeView.performClick();
		// The time view opens a TimePickerDialog; the time is set and confirmed with the positive
		// button, then AppRun.idle gives the screen a turn to handle the pick.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle(50);
	}

	@Test
	public void outletDetailsHandTheSwitchedChannelBackToItsRow() throws Exception {
		install("OUT-0003", "卧室插座", 67);
		OutletActivity outlets = (OutletActivity) open(3);
		waitFor(() -> outlets.doors != null && outlets.doors.size() == 3, 10000);
		outlets.listView.performItemClick(row(outlets.listView, 2), outlets.listView.getHeaderViewsCount() + 2, 0);
		OutletDetails details = (OutletDetails) AppRun.open(AppRun.nextStarted(5000));
		details.findViewById(R.id.ic_toggle).performClick();
		waitFor(() -> "已打开".equals(((TextView) details.findViewById(R.id.status)).getText().toString()), 10000);
		assertArrayEquals(new byte[] { 0, 0, 1 }, home.cc.getDeviceState("OUT-0003"));

		// onResume is called directly so the list applies the way state the details screen handed
		// back.
		details.onBackKey();
		outlets.onResume();
		assertEquals("已打开", text(row(outlets.listView, 2), R.id.status));
		assertEquals("已关闭", text(row(outlets.listView, 0), R.id.status));
		assertEquals("卧室插座 1路", text(row(outlets.listView, 0), R.id.title));

		// left and opened again: the list shows the ways as the controller last reported them
		outlets.onBackKey();
		// Leaving the list returns to the menu, where cell 3 opens a new OutletActivity that has
		// to read the ways again.
		HomeTest.tap((ZZGX2) AppRun.open(AppRun.nextStarted(5000)), 3);
		OutletActivity again = (OutletActivity) AppRun.open(AppRun.nextStarted(5000));
		waitFor(() -> again.doors != null && again.doors.size() == 3, 10000);
		assertEquals("已打开", text(row(again.listView, 2), R.id.status));
		assertEquals("已关闭", text(row(again.listView, 0), R.id.status));
	}

	/** the week mask of the cloud's tasks when all have the same, else -1 */
	int weeks() {
		// Starts at -1; the first task sets the mask, and any task with a different mask turns the
		// result into -2, which then stays. No tasks therefore gives -1, and mixed masks give -2.
		int week = -1;
		for (ControlCalls.Task t : home.cloud.controlCalls.tasks.values()) {
			week = week == -1 || week == t.week ? t.week : -2;
		}
		return week;
	}

	@Test
	public void singleFireWayTimerIsSavedAndHandedToTheController() throws Exception {
		install("SF-0002", "走廊单火开关", 81);
		ListView list = list(open(4), 2);
		// Row 1 is the second way, which the CcServer task strings name as way 2.
		list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
		SingleSwitchDetail timer = (SingleSwitchDetail) AppRun.open(AppRun.nextStarted(5000));
		waitFor(() -> timer.canOperate(true), 10000);

		// a task is saved (and has its id) before the next change is made
		pickTime(timer.enableTimeView, 7, 30);
		waitFor(() -> timer.routes.get(1).getEnableTaskId() > 0, 10000);
		pickTime(timer.disableTimeView, 22, 0);
		waitFor(() -> timer.routes.get(1).getDisableTaskId() > 0, 10000);
		timer.findViewById(R.id.week_1).performClick();
		// week_1 gives mask 2, and adding week_5 gives 34, so week_5 adds 32 and every task
		// carries the combined mask.
		waitFor(() -> weeks() == 2, 10000);
		timer.findViewById(R.id.week_5).performClick();
		waitFor(() -> weeks() == 34, 10000);
		timer.enableCheckBox.performClick();
		// Enabling the timer sends both the on task and the off task to the CcServer, each with
		// its chosen time and mask 34.
		waitFor(() -> home.cc.tasks.size() == 2, 10000);
		assertTrue(home.cc.tasks.containsValue("SF-0002 2 on 07:30 week 34"));
		assertTrue(home.cc.tasks.containsValue("SF-0002 2 off 22:00 week 34"));
		assertEquals("07:30", timer.enableTimeView.getText().toString());
		assertEquals(2, home.cloud.controlCalls.tasks.size());

		// out of use: the controller drops both tasks, the server keeps them unused
		timer.enableCheckBox.performClick();
		waitFor(() -> home.cc.tasks.isEmpty(), 10000);
		for (ControlCalls.Task t : home.cloud.controlCalls.tasks.values()) {
			assertEquals(0, t.status);
		}
	}
}
