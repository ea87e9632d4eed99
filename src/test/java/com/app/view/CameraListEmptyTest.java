/*
 * Starts the bound home from CameraListTest without adding any device, opens menu cell 7 and
 * checks that the empty-list button, once it shows the search label, starts APPDeviceListActivity;
 * the held CameraListTest instance supplies both start and stop.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;

import com.sydario.view.app.APPDeviceListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera list with no camera offers the search, which opens the device list. */
@RunWith(RobolectricTestRunner.class)
public class CameraListEmptyTest {
	final CameraListTest home = new CameraListTest();

	@After
	public void stop() {
		home.stop();
	}

	@Test
	public void noCameraOffersTheDeviceSearch() throws Exception {
		home.start();
		Activity screen = DeviceListTest.menuEntry(7);
		Button search = (Button) screen.findViewById(R.id.page_status_info_btn);
		// The button is filled in only after the empty result arrives, so this polls for up to 10
		// s.
		Cloud.waitFor(() -> search.isShown() && "马上搜索".equals(search.getText().toString()));
		search.performClick();
		assertEquals(APPDeviceListActivity.class.getName(), AppRun.nextStarted(5000).getComponent().getClassName());
	}
}
