package com.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.lorviren.view.control.SocketManager;
import com.sydario.view.app.MyRouter;

import org.robolectric.shadows.ShadowAlertDialog;

import cloud.CloudServer;
import stub.cc.CcServer;
import stub.router.Router;

/**
 * The router jobs from the start: "judy", bound to the controller stand-in (with its home router),
 * logs in, and the menu grid's host entry opens the host menu, which logs in to the router.
 */
class RouterRun {
	CloudServer cloud;
	CcServer cc;
	Router router;
	MyRouter host;

	/** the signed-in user, the stand-ins running; adjust the router before calling openHost */
	static RouterRun start() throws Exception {
		RouterRun run = new RouterRun();
		run.cloud = Cloud.start("AB12-CD34-EF56-7890");
		run.cc = new CcServer(run.cloud, "AB12-CD34-EF56-7890");
		run.router = run.cc.router;
		run.cloud.ccAddress = "127.0.0.1:" + run.cc.start(0);
		Cloud.bound(run.cloud, "judy", "13800000005", "pw", "AB12-CD34-EF56-7890");
		return run;
	}

	/** logs in, opens the menu grid and its host entry (cell 9) */
	MyRouter openHost() throws Exception {
		LoginTest.login("judy", "pw");
		Intent next = AppRun.nextStarted(10000);
		BindControllerTest.assertOpensMain(next);
		ZZGX2 home = (ZZGX2) AppRun.open(new Intent(next).setClassName(next.getComponent().getPackageName(), ZZGX2.class.getName()));
		return openHost(home);
	}

	/** opens the host entry (cell 9) of the menu grid */
	MyRouter openHost(ZZGX2 home) throws Exception {
		HomeTest.tap(home, 9);
		host = (MyRouter) AppRun.open(AppRun.nextStarted(5000));
		return host;
	}

	/** the host menu as it stands once its own router login (admin/admin) is answered */
	MyRouter openHostLoggedIn() throws Exception {
		openHost();
		Cloud.waitFor(() -> SocketManager.isConnected());
		return host;
	}

	/** taps a row of the host menu and opens the screen it starts (first saying yes to the login prompt) */
	Activity open(int rowId, boolean loginPrompt) throws Exception {
		host.findViewById(rowId).performClick();
		if (loginPrompt) {
			Cloud.waitForDialog("请先登录路由器");
			confirm();
		}
		return AppRun.open(AppRun.nextStarted(5000));
	}

	/** presses the positive button of the latest alert */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	void stop() {
		cc.stop();
		cloud.stop();
	}
}
