/*
 * Checks the door-sensor list reached from the security screen's first tile against the stub cloud
 * and controller. Of the two devices added, only one is listed; a controller report recolours its
 * icon; and the row's pop-up operations rename and then delete it, each change checked in the
 * cloud's device map and in the list.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 2: the door sensors (守门者): listed, opened by the controller's 0x1106 report, renamed, deleted. */
public class DoorSensorTest extends SecurityHome {

	/**
	 * Reads the icon fill of list child 1, the same child the item clicks below treat as the first
	 * device row.
	 */
	static int iconColour(ListView list) {
		ImageView icon = (ImageView) list.getChildAt(1).findViewById(R.id.ic_close_door);
		return ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor();
	}

	@Test
	public void doorsFollowTheControllerAndAreRenamedAndDeleted() throws Exception {
		start();
		device("0A1B2C", "大门门磁", 49);
		device("0D0E0F", "厨房烟感", 50);
		Activity doors = tile(security(), 0);
		ListView list = list(doors);
		Cloud.waitFor(() -> RoomDevicesTest.rows(list(doors)) == 1);
		assertEquals("大门门磁", text(list, 0, R.id.tv_name));
		assertEquals("SN:0A1B2C", text(list, 0, R.id.txt_sn));
		assertEquals(0xFF43A047, iconColour(list));

		cc.pushReport(0x1106, "0A1B2C", 49, 9, new byte[] { 1 });
		Cloud.waitFor(() -> list(doors) != null && iconColour(list) == 0xFFE53935);

		// Operation 0 renames here and operation 1 deletes below; each change is awaited on the
		// cloud side before the list is checked.
		list.performItemClick(list.getChildAt(1), 1, 1);
		RoomDevicesTest.operation(0);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.name)).setText("后门门磁");
		rename.findViewById(R.id.sure).performClick();
		Cloud.waitFor(() -> "后门门磁".equals(cloud.deviceCalls.devices.get("50/0A1B2C").name));
		Cloud.waitFor(() -> "后门门磁".equals(text(list(doors), 0, R.id.tv_name)));

		list.performItemClick(list.getChildAt(1), 1, 1);
		RoomDevicesTest.operation(1);
		HomeTest.confirm();
		Cloud.waitFor(() -> !cloud.deviceCalls.devices.containsKey("50/0A1B2C"));
		Cloud.waitFor(() -> RoomDevicesTest.rows(list(doors)) == 0);
	}
}
