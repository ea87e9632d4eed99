package com.app.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorviren.view.app.router.RouterLoginActivity;
import com.lorviren.view.app.router.RouterManagerActivity;
import com.lorviren.view.control.net.RouterNetClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Router login: the host menu's own admin/admin login is refused, so a settings row asks for the login;
 * the host menu then shows the account logged in with.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterLoginTest {
	RouterRun run;

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void wrongPasswordIsToldThenTheRightOneOpensTheDeviceManagerAndNamesTheHost() throws Exception {
		run = RouterRun.start();
		run.router.name = "home";
		run.router.password = "secret99";
		run.openHost();
		Cloud.waitFor(() -> com.lorviren.view.control.SocketManager.currentStatus == 3);

		RouterLoginActivity login = (RouterLoginActivity) run.open(R.id.rl_router_wan_mang_setting, true);
		((EditText) login.findViewById(R.id.userName)).setText("home");
		((EditText) login.findViewById(R.id.pwd)).setText("wrong");
		login.findViewById(R.id.loginBtn).performClick();
		Cloud.waitForDialog("登录失败，因为密码不正确");

		((EditText) login.findViewById(R.id.pwd)).setText("secret99");
		((CheckBox) login.findViewById(R.id.remember)).setChecked(true);
		login.findViewById(R.id.loginBtn).performClick();
		Intent next = AppRun.nextStarted(5000);
		assertEquals(RouterManagerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("secret99", RouterNetClient.getInstance(login).getRouterPwd());

		// back in the menu grid, its host entry opens the host menu again, topped by the account's name
		run.host.findViewById(R.id.back_title).performClick();
		run.openHost((ZZGX2) AppRun.open(AppRun.nextStarted(5000)));
		assertEquals("home", ((TextView) run.host.findViewById(R.id.tv_router)).getText().toString());
	}
}
