package com.lorviren.view.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the cloud server address (baseUrl, read from the setting
 * "app_config"/"base_url") and whether the welcome page is still to be shown.
 */
public class AppConfig {
	public static final String PREFS_NAME = "app_config";
	public static final String KEY_BASE_URL = "base_url";
	public static final String KEY_SHOW_WELCOME = "show_welcome";
	public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

	/** Cloud server root; ends with "/", so callers append "app-json/&lt;name&gt;". */
	public static String baseUrl = DEFAULT_BASE_URL;

	private SharedPreferences prefs;

	public AppConfig(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String url = prefs.getString(KEY_BASE_URL, DEFAULT_BASE_URL);
		if (url == null || url.trim().length() == 0) {
			url = DEFAULT_BASE_URL;
		}
		url = url.trim();
		baseUrl = url.endsWith("/") ? url : url + "/";
	}

	/** True until the welcome page has been shown once. */
	public boolean getShowWelcome() {
		return prefs != null && prefs.getBoolean(KEY_SHOW_WELCOME, true);
	}

	public void setShowWelcome(boolean show) {
		if (prefs != null) {
			prefs.edit().putBoolean(KEY_SHOW_WELCOME, show).commit();
		}
	}

	public void release() {
		prefs = null;
	}
}
