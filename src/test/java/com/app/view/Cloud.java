package com.app.view;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.lorviren.view.model.AppConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;

/** The cloud server stand-in for the tests, and waiting for what the app shows. */
public class Cloud {

	/** Starts the stand-in on a free port, serving the given controllers, and points the app's setting at it. */
	public static CloudServer start(String... serials) throws Exception {
		CloudServer cloud = new CloudServer(0, "127.0.0.1", 6754).start();
		for (String sn : serials) {
			cloud.controllers.add(sn);
		}
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(AppConfig.KEY_BASE_URL, cloud.baseUrl()).commit();
		new AppConfig(context);
		return cloud;
	}

	/** Adds a user who owns family 50, bound to the controller sn, as an earlier bind leaves him. */
	public static CloudServer.User bound(CloudServer cloud, String name, String phone, String password, String sn) {
		CloudServer.User user = cloud.addUser(name, phone, com.lorviren.view.utils.Utils.encodePassword(password));
		CloudServer.Family home = new CloudServer.Family();
		home.id = user.familyId = 50;
		home.name = name + "的家";
		home.sn = sn;
		home.ownerId = user.id;
		home.members.add(user.id);
		cloud.families.put(home.id, home);
		return user;
	}

	/** Lets the main looper and the app's threads run until the condition holds (at most 10 s). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** The 6-digit code in an SMS text the stand-in sent. */
	static String codeIn(String sms) {
		return sms.replaceAll("\\D*(\\d{6}).*", "$1");
	}

	/** Waits for an alert dialog showing the given text and returns it. */
	static AlertDialog waitForDialog(String message) throws InterruptedException {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		return dialog;
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
