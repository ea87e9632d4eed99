package com.app.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorviren.view.utils.Utils;
import com.sydario.view.app.UserCenterActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cloud.CloudServer;
import stub.cc.CcServer;

/**
 * The user centre as a user reaches it: "uma", bound to the controller, logs in as a new user of
 * this phone (setting her pattern) and taps her head on the menu grid. One test a class, each
 * class in its own JVM: the app keeps its controller session in statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UserCentre {
	static final String SN = "AB12-CD34-EF56-7890";
	CloudServer cloud;
	CcServer cc;
	CloudServer.User user;
	ActivityController<ZZGX2> home;

	UserCenterActivity open() throws Exception {
		cloud = Cloud.start(SN);
		cc = new CcServer(cloud, SN);
		cloud.ccAddress = "127.0.0.1:" + cc.start(0);
		user = Cloud.bound(cloud, "uma", "13700000001", "pw", SN);
		LoginTest.login("uma", "pw");
		Intent next = LockScreenTest.pastGestureSetup(AppRun.nextStarted(10000));
		home = Robolectric.buildActivity(ZZGX2.class, next).setup();
		home.get().headImage.performClick();
		return (UserCenterActivity) AppRun.open(AppRun.nextStarted(5000));
	}

	@After
	public void stop() {
		cloud.stop();
		cc.stop();
	}

	/** Taps the row and opens the screen it starts. */
	static Activity row(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return AppRun.open(AppRun.nextStarted(5000));
	}

	/** The screen the app goes back to. */
	static Activity back() throws Exception {
		return AppRun.open(AppRun.nextStarted(10000));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
