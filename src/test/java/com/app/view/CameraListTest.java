/*
 * Sets up a cloud and a CcServer for SN on loopback and binds a test user to it in family 50
 * through Cloud.bound. Devices are written straight into the cloud's device map before the list at
 * menu cell 7 opens. The test renames one camera through the long-press menu, checks that an empty
 * name leaves the dialog open, and deletes another, each time waiting first for the cloud's record
 * and then for the list row. Other tests hold an instance to reuse start, cameraList and stop.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.homewell.network.NetworkClient;
import com.lorviren.view.utils.DateUtil;
import com.sydario.view.app.IPCRecordList;
import com.sydario.view.app.IPCVideoView2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import cloud.CloudServer;
import cloud.DeviceCalls;
import stub.cc.CcServer;

/** The camera list (menu "camera"): the family's cameras, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraListTest {
	static final String SN = "AB12-CD34-EF56-7890";
	CloudServer cloud;
	CcServer cc;

	@After
	public void stop() {
		// cc is set only once start has run, so stop does nothing for an instance whose start was
		// never called.
		if (cc != null) {
			cc.stop();
			cloud.stop();
		}
	}

	/** The stand-ins of judy's home: she is bound to her controller. */
	void start() throws Exception {
		cloud = Cloud.start(SN);
		cc = new CcServer(cloud, SN);
		// start(0) binds a free port and returns it; ccAddress tells the cloud where the
		// controller listens.
		cloud.ccAddress = "127.0.0.1:" + cc.start(0);
		Cloud.bound(cloud, "judy", "13800000005", "pw", SN);
	}

	/** judy, with two cameras and a door sensor, opens the camera list. */
	Activity cameraList() throws Exception {
		start();
		camera("IPC0001", "客厅摄像机", 225);
		camera("IPC0002", "门口摄像机", 226);
		camera("0A1B2C", "大门门磁", 49);
		return DeviceListTest.menuEntry(7);
	}

	/**
	 * The id is 900 plus the map's current size, so three calls give 900, 901 and 902; the "50/"
	 * key prefix matches family 50 from Cloud.bound and the keys the assertions read.
	 */
	void camera(String sn, String name, int type) {
		DeviceCalls.Device d = new DeviceCalls.Device();
		d.id = 900 + cloud.deviceCalls.devices.size();
		d.familyId = 50;
		d.sn = sn;
		d.name = name;
		d.type = type;
		d.updateTime = "2026-12-01 10:00:00";
		cloud.deviceCalls.devices.put("50/" + sn, d);
	}

	/**
	 * Sends a lone ACTION_UP at (0,0); the rename dialog's sure button is driven this way in place
	 * of performClick.
	 */
	static void touchUp(android.view.View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void cameraListRenamesAndDeletesACamera() throws Exception {
		Activity screen = cameraList();
		ListView list = DeviceListTest.list(screen);
		// Rows are compared with > 0 because row 0 of the list is the pull-to-refresh header.
		Cloud.waitFor(() -> DeviceListTest.rowOf(list, "IPC0001") > 0 && DeviceListTest.rowOf(list, "IPC0002") > 0);
		assertEquals("客厅摄像机", DeviceListTest.nameIn(list, DeviceListTest.rowOf(list, "IPC0001")));
		AppRun.shot(screen, new File("target/screens/camera-list.png"));

		int row = DeviceListTest.rowOf(list, "IPC0001");
		// Calls the long-click listener directly, passing the row as both position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		RoomDevicesTest.operation(0);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) rename.findViewById(R.id.name);
		// An empty name must be refused: the dialog stays showing after sure.
		input.setText("");
		touchUp(rename.findViewById(R.id.sure));
		assertTrue(rename.isShowing());
		input.setText("阳台摄像机");
		touchUp(rename.findViewById(R.id.sure));
		// The cloud record changes first; the list row is checked separately because it refreshes
		// afterwards.
		Cloud.waitFor(() -> "阳台摄像机".equals(cloud.deviceCalls.devices.get("50/IPC0001").name));
		Cloud.waitFor(() -> "阳台摄像机".equals(DeviceListTest.nameIn(list, DeviceListTest.rowOf(list, "IPC0001"))));

		row = DeviceListTest.rowOf(list, "IPC0002");
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		RoomDevicesTest.operation(1);
		// Confirms the delete prompt that entry 1 of the operation menu opens.
		HomeTest.confirm();
		Cloud.waitFor(() -> !cloud.deviceCalls.devices.containsKey("50/IPC0002"));
		Cloud.waitFor(() -> DeviceListTest.rowOf(list, "IPC0002") < 0);
	}

	/** judy, bound to her controller, with two cameras and a door sensor, opens the camera list. */
}
