/*
 * Runs an account switch in two phases: the thread builds the request parameters, then the UI
 * thread marks the owner busy, shows the wait, starts the timeout and creates the NetClient,
 * keeping it in switchClient. onResponse undoes all of that state first, whatever the outcome,
 * then stores the returned account as the phone's current user. TimeoutTask clears the same busy
 * and loading flags when no reply comes.
 */
package com.sydario.view.app;

import android.text.TextUtils;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Switches AuthoredActivity's user to an account that has authorised it: get_authme_userinfo
 * {user_id, userid_f} answers with the account's fields as a login does, which are stored as the
 * current user of this phone (without a password). The wait ends with the reply or the timeout.
 */
class SwitchAccountTask extends Thread implements NetClient.NetResponseCallback {
	final AuthoredActivity owner;
	final int userId;

	SwitchAccountTask(AuthoredActivity owner, int userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public void run() {
		final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(2);
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		params.add(new BasicNameValuePair("userid_f", userId + ""));
		owner.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				owner.busy = true;
				owner.loginPending = true;
				owner.showLoadingMessage("正在切换账号...");
				owner.startTimeout();
				owner.switchClient = new NetClient(owner, AppConfig.baseUrl + "app-json/get_authme_userinfo",
						SwitchAccountTask.this, params);
			}
		});
	}

	@Override
	public void onResponse(int status, String body) {
		owner.switchClient = null;
		owner.cancelTimeout();
		owner.dismissLoading();
		owner.busy = false;
		owner.loginPending = false;
		// A transport status other than 1, an unparsable body and a server status other than 1 all
		// end with the same failure toast.
		JSONObject json = status == 1 ? JSON.parse(body) : null;
		if (json == null || JSON.getInt(json, "status") != 1) {
			owner.showToastFor("切换账号失败，请稍后再试", 5000);
			return;
		}
		String name = JSON.getString(json, "username");
		// parse_ip is preferred; server_ip is used when parse_ip is missing or empty.
		String appServer = JSON.getString(json, "parse_ip");
		if (TextUtils.isEmpty(appServer)) {
			appServer = JSON.getString(json, "server_ip");
		}
		DbHelper db = new DbHelper(owner);
		// The account is stored with an empty password, and the last flag before the database is
		// true unless notbeauth is 1.
		new UserInfo(owner).saveUser(JSON.getInt(json, "user_id"), name, "", JSON.getInt(json, "power"),
				JSON.getInt(json, "family_id"), JSON.getString(json, "family_name"), JSON.getString(json, "head_ico"),
				JSON.getString(json, "ip_addr"), JSON.getString(json, "sn"), (byte) 0, (short) 0,
				JSON.getString(json, "phone_number"), JSON.getString(json, "email"), JSON.getString(json, "notes"),
				true, false, appServer, JSON.getInt(json, "notbeauth") != 1, db.getDatabase());
		db.close();
		UserInfo.setCurrentUser(owner, UserInfo.userId);
		owner.exchanged = true;
		owner.showToastFor("已切换到账号" + name, 5000);
	}
}
