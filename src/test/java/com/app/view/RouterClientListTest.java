/*
 * Starts a RouterRun, seeds two client devices keyed by MAC, logs in through the host menu and
 * opens the client list from its row. It then reads the list adapter's items as plain strings.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.lorviren.view.app.router.RouterClientListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Client list: the devices on the router with the addresses its DHCP range gave them. */
@RunWith(RobolectricTestRunner.class)
public class RouterClientListTest {
	RouterRun run;

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void listsTheDevicesWithTheirAddresses() throws Exception {
		run = RouterRun.start();
		run.router.devices.put("AA:BB:CC:00:00:01", "客厅电视");
		run.router.devices.put("AA:BB:CC:00:00:02", "judy的手机");
		run.openHostLoggedIn();
		RouterClientListActivity clients = (RouterClientListActivity) run.open(R.id.rl_client_list, false);
		ListView list = (ListView) clients.findViewById(R.id.listView);
		Cloud.waitFor(() -> list.getAdapter() != null);

		assertEquals(2, list.getAdapter().getCount());
		// Each item joins the name, the IP address and the MAC address on separate lines; the item
		// at index 1 is the second device seeded, whose expected address ends in .101.
		assertEquals("judy的手机\nIP地址：192.168.1.101\nMAC地址：AA:BB:CC:00:00:02", list.getAdapter().getItem(1));
	}
}
