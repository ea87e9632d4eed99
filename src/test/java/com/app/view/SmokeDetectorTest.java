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

/** Job 4: the smoke detectors (烟感): listed, their battery from a pushed report, renamed, deleted. */
public class SmokeDetectorTest extends SecurityHome {

	@Test
	public void smokeDetectorsFollowPushesAndAreRenamedAndDeleted() throws Exception {
		start();
		device("340D0E0F", "厨房烟感", 50);
		device("0A1B2C", "大门门磁", 49);
		Activity smoke = tile(security(), 1);
		ListView list = list(smoke);
		Cloud.waitFor(() -> RoomDevicesTest.rows(list(smoke)) == 1);
		assertEquals("厨房烟感", text(list, 0, R.id.tv_name));
		assertEquals("0%", text(list, 0, R.id.text_electricity_status2));

		// the push service's report of a type-52 sensor: its serial without the type, the battery
		Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
		push.putExtra("cn.jpush.android.EXTRA", "{\"device_type\":52,\"cmd\":9,\"id_str\":\"0D0E0F\",\"value_str\":\"3\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		Cloud.waitFor(() -> "30%".equals(text(list(smoke), 0, R.id.text_electricity_status2)));

		list.performItemClick(list.getChildAt(1), 1, 1);
		RoomDevicesTest.operation(0);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.name)).setText("客厅烟感");
		rename.findViewById(R.id.sure).performClick();
		Cloud.waitFor(() -> "客厅烟感".equals(cloud.deviceCalls.devices.get("50/340D0E0F").name));

		list.performItemClick(list.getChildAt(1), 1, 1);
		RoomDevicesTest.operation(1);
		HomeTest.confirm();
		Cloud.waitFor(() -> !cloud.deviceCalls.devices.containsKey("50/340D0E0F"));
		Cloud.waitFor(() -> RoomDevicesTest.rows(list(smoke)) == 0);
	}
}
