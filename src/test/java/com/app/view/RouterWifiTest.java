/*
 * Opens the wireless-settings screen from the host menu and waits until it shows the router's
 * current network name. It then taps the second list row and checks that both the shown name and
 * the router's selected index move to that network.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.lorviren.view.app.router.RouterWifiEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wi-Fi: the router's networks, another one selected. */
@RunWith(RobolectricTestRunner.class)
public class RouterWifiTest {
	RouterRun run;

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void selectsAnotherNetwork() throws Exception {
		run = RouterRun.start();
		run.openHostLoggedIn();
		RouterWifiEntryActivity wifi = (RouterWifiEntryActivity) run.open(R.id.rl_wireless_setting, false);
		ListView list = (ListView) wifi.findViewById(R.id.listView);
		TextView current = (TextView) wifi.findViewById(R.id.ssid);
		Cloud.waitFor(() -> "ZZGX-2.4G".equals(current.getText().toString()));

		// Position and id are both 1; no row view is passed to the click.
		list.performItemClick(null, 1, 1);
		Cloud.waitFor(() -> "ZZGX-5G".equals(current.getText().toString()));
		assertEquals(1, run.router.selectedSsid);
	}
}
