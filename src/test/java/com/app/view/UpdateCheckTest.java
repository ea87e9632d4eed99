/*
 * Starts the stub cloud with a newer latest version and follows the update path from the login
 * screen. Accepting the upgrade dialog must start a view intent for the downloaded APK, whose path
 * and bytes match the server's update file.
 */
package com.app.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;

import com.lorviren.view.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	CloudServer cloud;

	@After
	public void stop() {
		// The server started in the test is stopped after it, even when the test fails.
		cloud.stop();
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		cloud = Cloud.start();
		cloud.latestVersion = 2;
		AppRun.reach(AppLoginActivity.class, 10000);

		Cloud.waitForDialog(Cloud.text(R.string.app_upgrade_info)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = AppRun.nextStarted(10000);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		File apk = new File(Utils.getFilePath(RuntimeEnvironment.getApplication(), "Download/" + cloud.updateFileName()));
		assertEquals(install.getData().getPath(), apk.getAbsolutePath());
		assertArrayEquals(cloud.updateFile, Files.readAllBytes(apk.toPath()));
	}
}
