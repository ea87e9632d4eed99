package com.app.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cloud.ControlCalls;

/**
 * Job 3: a door sensor's arm/disarm schedule (DoorDetails), opened from its room's device list:
 * the arm time and week days saved on the server, then the task handed to the controller.
 */
public class DoorScheduleTest extends SecurityHome {

	@Test
	public void armTimeAndDaysAreSavedAndHandedToTheController() throws Exception {
		start();
		RoomDevicesTest.rooms(cloud, "客厅");
		device("0A1B2C", "大门门磁", 49);
		cloud.deviceCalls.devices.get("50/0A1B2C").roomId = 60;
		HomeTest.tap(menu(), 0);
		ZZGX3 home = (ZZGX3) AppRun.open(AppRun.nextStarted(5000));
		Cloud.waitFor(() -> home.roomsReady);
		Activity room = RoomDevicesTest.openRoom(home);
		ListView list = RoomDevicesTest.list(room);
		Cloud.waitFor(() -> RoomDevicesTest.rows(RoomDevicesTest.list(room)) == 1);
		RoomDevicesTest.tapRow(list, 0);
		Activity door = AppRun.open(AppRun.nextStarted(5000));
		assertEquals("守门者：大门门磁", ((TextView) door.findViewById(R.id.title_name)).getText().toString());
		HomeTest.idle(500);

		door.findViewById(R.id.enable_time_view).performClick();
		PermissionsTest.setTime(7, 30);
		// saved out of use: taken off the controller, which answers 0x2001
		Cloud.waitFor(() -> cloud.controlCalls.tasks.size() == 1
				&& String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("关闭"));
		door.findViewById(R.id.enable_week_1).performClick();
		ControlCalls.Task task = cloud.controlCalls.tasks.values().iterator().next();
		Cloud.waitFor(() -> task.week == 2);
		door.findViewById(R.id.enable_checkbox).performClick();
		Cloud.waitFor(() -> task.status == 1 && !cc.tasks.isEmpty());
		assertEquals(1, cloud.controlCalls.tasks.size());
		assertEquals("07:30", task.time);
		assertEquals(1, task.routeAction);
		assertEquals("0A1B2C 1 on 07:30 week 2", cc.tasks.get(task.id));
		Cloud.waitFor(() -> "设置任务成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
