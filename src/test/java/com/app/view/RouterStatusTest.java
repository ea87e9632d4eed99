/*
 * Edits the router's WAN settings before logging in. It then opens the host menu's device-state
 * row and waits for the WAN address field to fill. Finally it checks that address along with the
 * model and version texts the router reports.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lorviren.view.app.router.RouterStatusActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device state: what the router reports, its WAN address from its WAN settings. */
@RunWith(RobolectricTestRunner.class)
public class RouterStatusTest {
	RouterRun run;

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void showsTheRoutersStateAndWanAddress() throws Exception {
		run = RouterRun.start();
		// Edits the array returned for key '3' in place, so the change is in the router's settings
		// before openHostLoggedIn; index 8 holds the address the screen is expected to show.
		String[] wan = run.router.settings.get('3');
		wan[0] = "2";
		wan[8] = "203.0.113.7";
		run.openHostLoggedIn();
		RouterStatusActivity status = (RouterStatusActivity) run.open(R.id.rl_device_state, false);
		TextView wanIp = (TextView) status.findViewById(R.id.wan_ip);
		Cloud.waitFor(() -> wanIp.getText().length() > 0);

		assertEquals("203.0.113.7", wanIp.getText().toString());
		assertEquals("ZZGX-R1", ((TextView) status.findViewById(R.id.model)).getText().toString());
		assertEquals("1.0.2", ((TextView) status.findViewById(R.id.version)).getText().toString());
	}
}
