/*
 * Starts the cloud and controller servers through RouterRun, adds one device to the router served
 * by the CcServer, logs in to the host menu and opens its QoS row without a login prompt. The test
 * reads the first list row, taps it, then polls until that row's priority text changes. It also
 * checks the priority the router recorded for the device's MAC.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.lorviren.view.app.router.RouterQosActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QoS: tapping a device raises its priority on the router. */
@RunWith(RobolectricTestRunner.class)
public class RouterQosTest {
	RouterRun run;

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void raisesADevicesPriority() throws Exception {
		run = RouterRun.start();
		run.router.devices.put("AA:BB:CC:00:00:01", "客厅电视");
		run.openHostLoggedIn();
		RouterQosActivity qos = (RouterQosActivity) run.open(R.id.rl_qos_broadband_essure, false);
		ListView list = (ListView) qos.findViewById(R.id.listView);
		// Polls until the screen has set an adapter, so item 0 is read only after the device list
		// has arrived.
		Cloud.waitFor(() -> list.getAdapter() != null);
		assertEquals("客厅电视  192.168.1.100\n优先级：普通", list.getAdapter().getItem(0));

		list.performItemClick(null, 0, 0);
		Cloud.waitFor(() -> "客厅电视  192.168.1.100\n优先级：高".equals(list.getAdapter().getItem(0)));
		assertEquals(Integer.valueOf(2), run.router.priorities.get("AA:BB:CC:00:00:01"));
	}
}
