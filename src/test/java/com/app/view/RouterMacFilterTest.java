/*
 * Seeds one client device, enables the MAC filter and first adds an address with only five groups,
 * which must be refused. It then blocks the device by its MAC written in lower case, which drops
 * it from the router's clients. Removing the entry lets the device back in.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.lorviren.view.app.router.RouterMacFilterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MAC filter: a malformed address refused; a blocked device leaves the router's client list; removing it lets it back. */
@RunWith(RobolectricTestRunner.class)
public class RouterMacFilterTest {
	RouterRun run;

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void blocksADeviceAndLetsItBack() throws Exception {
		run = RouterRun.start();
		run.router.devices.put("AA:BB:CC:00:00:01", "客厅电视");
		run.openHostLoggedIn();
		RouterMacFilterActivity filter = (RouterMacFilterActivity) run.open(R.id.rl_mac_filter, false);
		ListView list = (ListView) filter.findViewById(R.id.listView);
		Cloud.waitFor(() -> list.getAdapter() != null);

		filter.findViewById(R.id.enable_checkbox).performClick();
		((EditText) filter.findViewById(R.id.mac)).setText("AA:BB:CC:00:01");
		filter.findViewById(R.id.add_btn).performClick();
		Cloud.waitForDialog(filter.getString(R.string.router_wan_err_illegal_mac));

		((EditText) filter.findViewById(R.id.mac)).setText("aa:bb:cc:00:00:01");
		((EditText) filter.findViewById(R.id.mac_name)).setText("电视");
		filter.findViewById(R.id.add_btn).performClick();
		Cloud.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(0, run.router.clients().size());

		// A click on row 0 removes the filter entry; no view is passed.
		list.performItemClick(null, 0, 0);
		Cloud.waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(1, run.router.clients().size());
	}
}
