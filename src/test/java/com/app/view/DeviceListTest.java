package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorviren.view.control.SocketManager;
import com.lorviren.view.utils.Utils;
import com.sydario.view.app.APPDeviceListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import cloud.CloudServer;
import cloud.DeviceCalls;
import stub.cc.CcServer;

/**
 * The family's device list (APPDeviceListActivity, the menu grid's "device list"): the cloud's
 * devices merged with those the controller reports, moved into a room, renamed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceListTest {
	CloudServer cloud;
	CcServer cc;

	@After
	public void stop() {
		cc.stop();
		SocketManager.getInstance().release();
		cloud.stop();
	}

	/** judy's family, with the room 客厅, under a controller. */
	void start() throws Exception {
		cloud = Cloud.start("AB12-CD34-EF56-7890");
		cc = new CcServer(cloud, "AB12-CD34-EF56-7890");
		cloud.ccAddress = "127.0.0.1:" + cc.start(0);
		CloudServer.User judy = cloud.addUser("judy", "13800000005", Utils.encodePassword("pw"));
		CloudServer.Family home = new CloudServer.Family();
		home.id = judy.familyId = 50;
		home.name = "judy的家";
		home.sn = "AB12-CD34-EF56-7890";
		home.ownerId = judy.id;
		home.members.add(judy.id);
		cloud.families.put(home.id, home);
		RoomDevicesTest.rooms(cloud, "客厅");
	}

	/** judy logs in through the controller and opens the device list. */
	static Activity deviceList() throws Exception {
		return menuEntry(5);
	}

	/** judy logs in through the controller and opens the menu grid's entry at cell. */
	static Activity menuEntry(int cell) throws Exception {
		HomeTest.tap(menu(), cell);
		return AppRun.open(AppRun.nextStarted(5000));
	}

	/** judy logs in through the controller: the menu grid. */
	static ZZGX2 menu() throws Exception {
		LoginTest.login("judy", "pw");
		ZZGX2 menu = (ZZGX2) AppRun.open(LockScreenTest.pastGestureSetup(AppRun.nextStarted(10000)));
		HomeTest.idle(300);
		return menu;
	}

	void cloudDevice(String sn, String name, int type, int roomId) {
		DeviceCalls.Device d = new DeviceCalls.Device();
		d.id = 900 + cloud.deviceCalls.devices.size();
		d.familyId = 50;
		d.sn = sn;
		d.name = name;
		d.type = type;
		d.roomId = roomId;
		d.updateTime = "2026-12-01 10:00:00";
		cloud.deviceCalls.devices.put("50/" + sn, d);
		cloud.roomCalls.rooms.get(60).devices++;
	}

	static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
	}

	/** The list row (after the pull-to-refresh header) whose serial is sn, -1 if none. */
	static int rowOf(ListView list, String sn) {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).populateItems();
		for (int i = 1; i < list.getChildCount(); i++) {
			TextView snText = (TextView) list.getChildAt(i).findViewById(R.id.device_sn);
			if (snText != null && snText.getText().toString().equals("SN:" + sn)) {
				return i;
			}
		}
		return -1;
	}

	/** 移进房间 on the device's row, and the room at that place among those offered; once the app has it saved. */
	static void moveIntoRoom(ListView list, String sn, int room) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		int toasts = ShadowToast.shownToastCount();
		operate(list, sn, 0);
		Cloud.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& "选择房间".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(room);
		Cloud.waitFor(() -> ShadowToast.shownToastCount() > toasts);
	}

	/**
	 * From the menu grid, 设备列表: each of the serials the controller reports is moved into the room
	 * at its place among those offered; back to the menu grid, which is returned.
	 */
	public static ZZGX2 moveIntoRooms(ZZGX2 menu, String... serials) throws Exception {
		Map<String, String> names = new LinkedHashMap<String, String>();
		int[] rooms = new int[serials.length];
		for (int room = 0; room < serials.length; room++) {
			names.put(serials[room], serials[room]);
			rooms[room] = room;
		}
		return install(menu, names, rooms);
	}

	/**
	 * From the menu grid, 设备列表: each device the controller reports (serial to the name the user
	 * gives it) is moved into a room, the i-th into the one at place rooms[i] among those offered (the
	 * first when rooms is shorter), and named; back to the menu grid, which is returned.
	 */
	public static ZZGX2 install(ZZGX2 menu, Map<String, String> names, int... rooms) throws Exception {
		HomeTest.tap(menu, 5);
		APPDeviceListActivity screen = (APPDeviceListActivity) AppRun.open(AppRun.nextStarted(5000));
		ListView list = list(screen);
		int i = 0;
		for (Map.Entry<String, String> device : names.entrySet()) {
			String sn = device.getKey();
			Cloud.waitFor(() -> rowOf(list, sn) > 0);
			moveIntoRoom(list, sn, i < rooms.length ? rooms[i] : 0);
			i++;
			if (!sn.equals(device.getValue())) {
				rename(list, sn, device.getValue());
				Cloud.waitFor(() -> device.getValue().equals(nameIn(list, rowOf(list, sn))));
			}
		}
		screen.onBackKey();
		return (ZZGX2) AppRun.open(AppRun.nextStarted(5000));
	}

	static String nameIn(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getText().toString();
	}

	/** Taps the device's row, then an entry of its operation menu. */
	static void operate(ListView list, String sn, int item) {
		int row = rowOf(list, sn);
		list.performItemClick(list.getChildAt(row), row, row);
		RoomDevicesTest.operation(item);
	}

	static void rename(ListView list, String sn, String name) {
		operate(list, sn, 0);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
		HomeTest.confirm();
	}

	@Test
	public void controllerDevicesAreMovedIntoARoomRenamedAndUnboundWhenDeleted() throws Exception {
		start();
		cloudDevice("0A1B2C", "大门门磁", 49, 60);
		cc.paired.put("0A1B2C", 49);
		cc.paired.put("9F8E7D", 65);
		Activity screen = deviceList();
		ListView list = list(screen);
		Cloud.waitFor(() -> rowOf(list, "9F8E7D") > 0 && rowOf(list, "0A1B2C") > 0);
		assertEquals("大门门磁", nameIn(list, rowOf(list, "0A1B2C")));
		assertEquals("9F8E7D", nameIn(list, rowOf(list, "9F8E7D")));
		AppRun.shot(screen, new File("target/screens/device-list.png"));

		moveIntoRoom(list, "9F8E7D", 0);
		assertEquals(60, cloud.deviceCalls.devices.get("50/9F8E7D").roomId);

		rename(list, "0A1B2C", "后门门磁");
		Cloud.waitFor(() -> "后门门磁".equals(cloud.deviceCalls.devices.get("50/0A1B2C").name));
		Cloud.waitFor(() -> "后门门磁".equals(nameIn(list, rowOf(list, "0A1B2C"))));

		operate(list, "9F8E7D", 2);
		HomeTest.confirm();
		Cloud.waitFor(() -> !cloud.deviceCalls.devices.containsKey("50/9F8E7D"));
		assertFalse(cc.paired.containsKey("9F8E7D"));
		Cloud.waitFor(() -> rowOf(list, "9F8E7D") < 0);
	}

	/** The rows a list screen shows (its pull-to-refresh header aside), once it shows any. */
	static int rows(Activity screen) throws InterruptedException {
		ListView list = list(screen);
		Cloud.waitFor(() -> RoomDevicesTest.rows(list) > 0);
		return RoomDevicesTest.rows(list);
	}

	@Test
	public void pairedDevicesMovedIntoARoomKeepTheirKinds() throws Exception {
		start();
		cc.paired.put("0C0D0E", 66);
		cc.paired.put("IPC0003", 225);
		ZZGX2 menu = install(menu(), Map.of("0C0D0E", "0C0D0E", "IPC0003", "IPC0003"));
		assertEquals(66, cloud.deviceCalls.devices.get("50/0C0D0E").type);
		assertEquals(225, cloud.deviceCalls.devices.get("50/IPC0003").type);

		HomeTest.tap(menu, 3);
		Activity outlets = AppRun.open(AppRun.nextStarted(5000));
		assertEquals(2, rows(outlets));
		((BActivity) outlets).onBackKey();
		HomeTest.tap((ZZGX2) AppRun.open(AppRun.nextStarted(5000)), 7);
		ListView cameras = list(AppRun.open(AppRun.nextStarted(5000)));
		Cloud.waitFor(() -> rowOf(cameras, "IPC0003") > 0);
	}

	@Test
	public void aRoomOpensTheControlsOfEachKind() throws Exception {
		start();
		String[] kinds = { "0C0D0E:65:com.sydario.view.app.OutletDetails", "0C0D0F:35:com.sydario.view.app.CurtainDetails",
				"0C0D10:81:com.sydario.view.app.SingleSwitchDetail", "0C0D11:3:com.lorviren.view.app.smarthome.SwitchActivity" };
		Map<String, String> names = new LinkedHashMap<String, String>();
		for (String kind : kinds) {
			cc.paired.put(kind.split(":")[0], Integer.parseInt(kind.split(":")[1]));
			names.put(kind.split(":")[0], "设备" + names.size());
		}
		HomeTest.tap(install(menu(), names), 0);
		ZZGX3 home = (ZZGX3) AppRun.open(AppRun.nextStarted(5000));
		Cloud.waitFor(() -> home.roomsReady);
		ZZGX3Test.tap(home, 0);
		Activity room = AppRun.open(AppRun.nextStarted(5000));
		assertEquals(4, rows(room));
		ListView list = list(room);
		for (String kind : kinds) {
			int row = 0;
			while (!RoomDevicesTest.row(list, row).endsWith("SN:" + kind.split(":")[0])) {
				row++;
			}
			RoomDevicesTest.tapRow(list, row);
			assertEquals(kind.split(":")[2], AppRun.nextStarted(5000).getComponent().getClassName());
		}
	}
}
