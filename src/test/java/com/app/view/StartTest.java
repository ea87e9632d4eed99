/*
 * Starts the app with nothing set up and passes if, within a 10000 ms wait, it reaches the login
 * activity.
 */
package com.app.view;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void newUserReachesLoginScreen() throws Exception {
		assertTrue(AppRun.reach(AppLoginActivity.class, 10000) instanceof AppLoginActivity);
	}
}
