/*
 * Starts the servers through SecurityHome, logs sam in and opens the security screen. It then taps
 * grid tiles 0, 1 and 2 in turn from that same screen and checks the class of each screen they
 * start, plus the air detector's title.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.sydario.view.app.AirDetector;
import com.sydario.view.app.DoorActivity;
import com.sydario.view.app.SecurityActivity;
import com.sydario.view.app.SmokeActivity;

import org.junit.Test;

/** Job 1: the security menu's tiles open the door-sensor, smoke-detector and air-detector screens. */
public class SecurityMenuTest extends SecurityHome {

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		start();
		Activity security = security();
		assertEquals(SecurityActivity.class, security.getClass());
		assertEquals(DoorActivity.class, tile(security, 0).getClass());
		assertEquals(SmokeActivity.class, tile(security, 1).getClass());
		Activity air = tile(security, 2);
		assertEquals(AirDetector.class, air.getClass());
		assertEquals("气感", ((TextView) air.findViewById(R.id.title_name)).getText().toString());
	}
}
