/*
 * Drives the smoke-detector screen of the security home. detectors() registers three devices,
 * opens the second tile of the security grid and waits until exactly two rows show: the two
 * type-50 detectors, without the type-49 entry. Both tests share that setup. They read rows
 * through list(smoke) again inside each wait.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4: the smoke detectors (烟感): listed, their battery from a push and a controller report, renamed, deleted. */
public class SmokeDetectorTest extends SecurityHome {

	/** the smoke-detector screen from the security grid, its two detectors listed */
	Activity detectors() throws Exception {
		start();
		device("32ABCD01", "厨房烟感", 50);
		device("1A2B3C", "客厅烟感", 50);
		device("0A1B2C", "大门门磁", 49);
		Activity smoke = tile(security(), 1);
		Cloud.waitFor(() -> RoomDevicesTest.rows(list(smoke)) == 2);
		return smoke;
	}

	@Test
	public void smokeDetectorsFollowPushesAndControllerReports() throws Exception {
		Activity smoke = detectors();
		ListView list = list(smoke);
		assertEquals("厨房烟感", text(list, 0, R.id.tv_name));
		assertEquals("0%", text(list, 0, R.id.text_electricity_status2));

		// the push service's report of a smoke detector: its serial without the type's prefix (32), the battery
		Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
		// The value 8 shows as 80% on row 0, so the battery shown is the reported value times ten.
		push.putExtra("cn.jpush.android.EXTRA", "{\"device_type\":50,\"cmd\":9,\"id_str\":\"ABCD01\",\"value_str\":\"8\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		Cloud.waitFor(() -> "80%".equals(text(list(smoke), 0, R.id.text_electricity_status2)));

		// The controller's report carries the full serial and a one-byte battery value; 7 shows as
		// 70% on row 1.
		cc.pushReport(0x1106, "1A2B3C", 50, 9, new byte[] { 7 });
		Cloud.waitFor(() -> "70%".equals(text(list(smoke), 1, R.id.text_electricity_status2)));
	}

	@Test
	public void smokeDetectorsAreRenamedAndDeleted() throws Exception {
		Activity smoke = detectors();
		ListView list = list(smoke);
		list.performItemClick(list.getChildAt(1), 1, 1);
		RoomDevicesTest.operation(0);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.name)).setText("餐厅烟雾");
		rename.findViewById(R.id.sure).performClick();
		// The cloud keys devices as type/serial, so the renamed detector is found under
		// 50/32ABCD01, with the full serial.
		Cloud.waitFor(() -> "餐厅烟雾".equals(cloud.deviceCalls.devices.get("50/32ABCD01").name));
		Cloud.waitFor(() -> "餐厅烟雾".equals(text(list(smoke), 0, R.id.tv_name)));

		list.performItemClick(list.getChildAt(1), 1, 1);
		RoomDevicesTest.operation(1);
		// Entry 1 of the operation menu plus the confirm delete the detector, first on the cloud
		// and then from the list, leaving one row.
		HomeTest.confirm();
		Cloud.waitFor(() -> !cloud.deviceCalls.devices.containsKey("50/32ABCD01"));
		Cloud.waitFor(() -> RoomDevicesTest.rows(list(smoke)) == 1);
	}
}
