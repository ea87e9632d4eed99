package com.app.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorviren.view.control.SocketManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cloud.CloudServer;
import cloud.DeviceCalls;
import stub.cc.CcServer;

/**
 * The security screens and the message centre as a user reaches them: "sam", bound to the
 * controller, logs in as a new user of this phone (setting his pattern) and taps 安防 on the menu
 * grid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class SecurityHome {
	static final String SN = "AB12-CD34-EF56-7890";
	CloudServer cloud;
	CcServer cc;

	void start() throws Exception {
		cloud = Cloud.start(SN);
		cc = new CcServer(cloud, SN);
		cloud.ccAddress = "127.0.0.1:" + cc.start(0);
		Cloud.bound(cloud, "sam", "13600000001", "pw", SN);
	}

	/** logs in and opens the menu grid's 安防 (security) */
	Activity security() throws Exception {
		HomeTest.tap(menu(), 6);
		return AppRun.open(AppRun.nextStarted(5000));
	}

	/** logs in: the menu grid */
	static ZZGX2 menu() throws Exception {
		LoginTest.login("sam", "pw");
		Intent next = LockScreenTest.pastGestureSetup(AppRun.nextStarted(10000));
		ZZGX2 menu = Robolectric.buildActivity(ZZGX2.class, next).setup().get();
		HomeTest.idle(300);
		return menu;
	}

	/** taps a tile of the security grid and opens the screen it starts */
	static Activity tile(Activity security, int i) throws Exception {
		GridView grid = (GridView) security.findViewById(R.id.gridView1);
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(i), i, i);
		return AppRun.open(AppRun.nextStarted(5000));
	}

	void device(String sn, String name, int type) {
		DeviceCalls.Device d = new DeviceCalls.Device();
		d.id = 900 + cloud.deviceCalls.devices.size();
		d.familyId = 50;
		d.sn = sn;
		d.name = name;
		d.type = type;
		d.updateTime = "2026-12-01 10:00:00";
		cloud.deviceCalls.devices.put("50/" + sn, d);
	}

	static ListView list(Activity screen) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).populateItems();
		return list;
	}

	static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row + 1).findViewById(id)).getText().toString();
	}

	@After
	public void stop() {
		cc.stop();
		SocketManager.getInstance().release();
		cloud.stop();
	}
}
