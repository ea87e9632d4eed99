/*
 * Logs in through the host menu with the router's selected SSID set to 2. It then runs two
 * confirmed actions from that menu and checks the router's counters after each success dialog.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host menu (MyRouter): device actions through the controller to the router stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RouterHostTest {
	RouterRun run;

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void rebootsTheSignalCanAndResetsTheRouter() throws Exception {
		run = RouterRun.start();
		run.router.selectedSsid = 2;
		run.openHostLoggedIn();

		run.host.findViewById(R.id.rl_restart_signal_can).performClick();
		RouterRun.confirm();
		Cloud.waitForDialog("重启信号罐成功");
		// The reboot is counted under the selected SSID 2, once.
		assertEquals(Integer.valueOf(1), run.router.reboots.get(2));

		run.host.findViewById(R.id.rl_restore_factory_settings).performClick();
		RouterRun.confirm();
		Cloud.waitForDialog("恢复出厂设置成功");
		// A factory reset must put the selected SSID back to 0.
		assertEquals(0, run.router.selectedSsid);
	}
}
