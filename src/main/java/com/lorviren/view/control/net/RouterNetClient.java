package com.lorviren.view.control.net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The home router's address and the admin account the user logged in with, kept in the
 * preferences; the password is kept only when "remember" is on.
 */
public class RouterNetClient {
	private static RouterNetClient instance;
	private final SharedPreferences prefs;
	private String hostAddress;

	private RouterNetClient(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("router_account", Context.MODE_PRIVATE);
	}

	public static synchronized RouterNetClient getInstance(Context context) {
		if (instance == null) {
			instance = new RouterNetClient(context);
		}
		return instance;
	}

	public String getRouterName() {
		return prefs.getString("router_name", "");
	}

	public void setRouterName(String name) {
		prefs.edit().putString("router_name", name).commit();
	}

	public String getRouterPwd() {
		return prefs.getString("router_pwd", "");
	}

	public void setRouterPwd(String pwd) {
		prefs.edit().putString("router_pwd", pwd).commit();
	}

	public boolean isRemember() {
		return prefs.getBoolean("router_remember", false);
	}

	public void setRemember(boolean remember) {
		SharedPreferences.Editor editor = prefs.edit().putBoolean("router_remember", remember);
		if (!remember) {
			editor.remove("router_pwd");
		}
		editor.commit();
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	/** a credential as the router's login takes it: the text as typed, without surrounding blanks */
	public String encode(String text) {
		return text == null ? "" : text.trim();
	}
}
