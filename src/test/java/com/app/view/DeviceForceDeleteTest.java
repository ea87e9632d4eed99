/*
 * Using DeviceListTest's setup, adds cloud device 5A5B5C in room 60 without pairing it in the
 * controller, then deletes it from the device list. The first confirm must leave the cloud record
 * in place and bring up the forced-delete dialog. The second confirm removes both the record and
 * its row.
 */
package com.app.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A device the controller can't unbind is deleted only when the user forces it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceForceDeleteTest {
	final DeviceListTest app = new DeviceListTest();

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void aFailedUnbindOffersTheForcedDelete() throws Exception {
		app.start();
		app.cloudDevice("5A5B5C", "厨房插座", 65, 60);
		Activity screen = DeviceListTest.deviceList();
		ListView list = DeviceListTest.list(screen);
		Cloud.waitFor(() -> DeviceListTest.rowOf(list, "5A5B5C") > 0);
		// Entry 2 of the operation menu is the delete, which opens the prompt confirmed next.
		DeviceListTest.operate(list, "5A5B5C", 2);
		HomeTest.confirm();
		Cloud.waitForDialog("删除失败，因为硬件解绑失败,是否要强制删除？");
		// The failed unbind must not have removed the cloud record yet.
		assertTrue(app.cloud.deviceCalls.devices.containsKey("50/5A5B5C"));
		HomeTest.confirm();
		Cloud.waitFor(() -> !app.cloud.deviceCalls.devices.containsKey("50/5A5B5C"));
		Cloud.waitFor(() -> DeviceListTest.rowOf(list, "5A5B5C") < 0);
	}
}
