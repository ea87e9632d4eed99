/*
 * Drives the app under Robolectric to the file-sharing screen and gives the tests small helpers to
 * read and tap its lists. open() starts the cloud and controller servers, binds the account, fills
 * a share folder and the phone's external storage with known files, and serves the share over FTP.
 * It then logs in, draws the gesture and taps the menu tile. The fields it fills are read by the
 * tests. stop() calls each server without a null check, so open() must have run first. The static
 * helpers build rows through the adapter's getView to read their texts or tick their boxes.
 */
package com.sydario.view.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.AppRun;
import com.app.view.Cloud;
import com.app.view.LockScreenTest;
import com.app.view.LoginTest;
import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.unlockscreen.LockScreenActivity;
import com.lorviren.view.utils.FtpClientHolder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cloud.CloudServer;
import ftp.FtpShare;
import stub.cc.CcServer;

/**
 * File sharing as a user reaches it: the cloud, controller and FTP share stand-ins, a bound user who
 * logs in, sets his gesture and opens 文件共享 from the menu grid; and the taps the tests make.
 */
public class FileSharingRun {
	CloudServer cloud;
	CcServer cc;
	FtpShare ftp;
	File share;
	File phone;

	/**
	 * Stops the servers in the reverse of the order open() starts them: FTP share, controller,
	 * then cloud.
	 */
	public void stop() {
		ftp.stop();
		cc.stop();
		cloud.stop();
	}

	/**
	 * Creates the parent directories first, then writes the text as UTF-8, replacing any earlier
	 * content. It returns the same file so a caller can keep it, as the settings test does with
	 * its cached image.
	 */
	static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
		}
		return file;
	}

	/**
	 * Starts a new FTP share over the share folder and commits its port under FtpClientHolder's
	 * port key. The transfer manager test calls this again after stopping the share, so each call
	 * can store a different port.
	 */
	void serveShare() throws Exception {
		ftp = new FtpShare();
		RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt(FtpClientHolder.KEY_FTP_PORT, ftp.start(share)).commit();
	}

	/** A bound user logs in and opens 文件共享 on the menu grid's second page. */
	FileSharingActivity3 open() throws Exception {
		// The cloud starts first because the controller is built on it. The port cc.start(0)
		// returns then becomes the cloud's controller address.
		cloud = Cloud.start("AB12-CD34-EF56-7890");
		cc = new CcServer(cloud, "AB12-CD34-EF56-7890");
		cloud.ccAddress = "127.0.0.1:" + cc.start(0);
		// Registers the bound account that the login below uses.
		Cloud.bound(cloud, "judy", "13800000005", "pw", "AB12-CD34-EF56-7890");

		// The share sits beside the cache directory and holds docs/plan.txt and photo.png. The FTP
		// tab therefore starts with two entries, which the wait at the end of open() checks.
		share = new File(RuntimeEnvironment.getApplication().getCacheDir().getParentFile(), "ftp-share");
		write(new File(share, "docs/plan.txt"), "plan");
		write(new File(share, "photo.png"), "png");
		serveShare();
		// External storage must read as mounted and report free blocks before the phone tab and
		// the space check can use it. Here it has 1000 blocks, all of them free and available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		phone = Environment.getExternalStorageDirectory();
		ShadowStatFs.registerStats(phone, 1000, 1000, 1000);
		// The tests take rows 0, 1 and 3 of the phone tab to be DCIM, b.png and notes.txt.
		write(new File(phone, "notes.txt"), "my notes");
		write(new File(phone, "b.png"), "b");
		write(new File(phone, "c.jpg"), "c");
		write(new File(phone, "DCIM/a.png"), "a");

		// Logging in leads to the gesture screen, and the same pattern drawn twice sets the
		// gesture before the menu opens.
		LoginTest.login("judy", "pw");
		LockScreenActivity gesture = next(LockScreenActivity.class);
		LockScreenTest.draw(gesture, 0, 1, 2, 5, 8);
		LockScreenTest.draw(gesture, 0, 1, 2, 5, 8);
		ZZGX2 menu = next(ZZGX2.class);
		((ViewPager) menu.findViewById(R.id.viewPager)).setCurrentItem(1);
		ArrayList<View> grids = new ArrayList<View>();
		// The first view carrying the label is climbed up to its GridView. The click at position 0
		// expects the tile to be the first on that page.
		menu.getWindow().getDecorView().findViewsWithText(grids, menu.getString(R.string.file_sharing), View.FIND_VIEWS_WITH_TEXT);
		GridView grid = (GridView) gridOf(grids.get(0));
		grid.performItemClick(null, 0, 0);
		// Waits up to 5000 ms for the started intent and builds the activity from it. It then
		// waits until the FTP tab lists the share's two entries, so every test starts with the
		// share already read.
		FileSharingActivity3 files = (FileSharingActivity3) AppRun.open(AppRun.nextStarted(5000));
		Cloud.waitFor(() -> ftpList(files).getAdapter().getCount() == 2);
		return files;
	}

	/**
	 * The loop climbs parents until it reaches a GridView and has no stop at the root, so the view
	 * must sit inside one.
	 */
	static View gridOf(View v) {
		while (!(v instanceof GridView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/**
	 * tab indexes the activity's fragments: the tests use 0 for the phone tab and 2 for the FTP
	 * tab.
	 */
	static ListView list(FileSharingActivity3 files, int tab) {
		return ((BaseFileFragment) files.fragments.get(tab)).getView().findViewById(R.id.listView);
	}

	static ListView ftpList(FileSharingActivity3 files) {
		return list(files, 2);
	}

	/**
	 * Builds the row afresh with no recycled view, so it reads what the adapter holds now.
	 */
	static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String name(ListView list, int position) {
		return text(list, position, R.id.name);
	}

	/** The texts of one view of each row, joined with commas. */
	static String texts(ListView list, int id) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A comma goes before every text but the first; an empty list gives an empty string.
			// For example, rows b.png and notes.txt give "b.png,notes.txt".
			sb.append(i == 0 ? "" : ",").append(text(list, i, id));
		}
		return sb.toString();
	}

	static String names(ListView list) {
		return texts(list, R.id.name);
	}

	/** Ticks the row's checkbox as the user does. */
	static void check(ListView list, int position) {
		// The row is built but never shown; clicking its box runs whatever listener the adapter
		// attached to it.
		View row = list.getAdapter().getView(position, null, list);
		CheckBox box = row.findViewById(R.id.checkbox);
		box.performClick();
	}

	static void tapRow(ListView list, int position) {
		// The position is also passed as the row id.
		list.performItemClick(null, position, position);
	}

	static <T extends Activity> T next(Class<T> type) throws Exception {
		// Waits up to 10 seconds for the next started intent and fails the test unless it targets
		// the expected class.
		Intent intent = AppRun.nextStarted(10000);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return type.cast(AppRun.open(intent));
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that work posted by the button's click runs before the test
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
