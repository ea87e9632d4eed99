/*
 * Opens the LAN screen once logged in and waits for the router's address to load. It then checks
 * that saving an empty address is refused, and that a new address and DHCP start are written into
 * the router's settings group '4'.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.lorviren.view.app.router.RouterLanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LAN settings: read from the router, an empty address refused, a new DHCP range saved. */
@RunWith(RobolectricTestRunner.class)
public class RouterLanTest {
	RouterRun run;

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void savesTheDhcpRangeAndRefusesAnEmptyAddress() throws Exception {
		run = RouterRun.start();
		run.openHostLoggedIn();
		RouterLanActivity lan = (RouterLanActivity) run.open(R.id.rl_router_Lan_mang_setting, false);
		TextView ip = (TextView) lan.findViewById(R.id.ip);
		// The screen first shows the router's current address, 192.168.1.1.
		Cloud.waitFor(() -> "192.168.1.1".equals(ip.getText().toString()));

		ip.setText("");
		lan.findViewById(R.id.save_btn).performClick();
		Cloud.waitForDialog(lan.getString(R.string.router_lan_err_null_ip));

		ip.setText("192.168.8.1");
		((EditText) lan.findViewById(R.id.start_ip)).setText("192.168.8.50");
		((EditText) lan.findViewById(R.id.ip_1)).setText("192.168.8.99");
		lan.findViewById(R.id.save_btn).performClick();
		// Group '4' keeps the LAN address at index 0 and the DHCP start at index 3.
		Cloud.waitFor(() -> "192.168.8.1".equals(run.router.settings.get('4')[0]));
		assertEquals("192.168.8.50", run.router.settings.get('4')[3]);
	}
}
