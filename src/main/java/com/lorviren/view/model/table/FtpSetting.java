/*
 * Holds one user's file-sharing settings as plain fields with getters and setters, and no logic of
 * its own.
 */
package com.lorviren.view.model.table;

/**
 * A user's file-sharing settings (tb_ftp_setting).
 */
public class FtpSetting {
	int userId;
	boolean wifiOnly;
	boolean enabled;
	/**
	 * Starts as an empty string rather than null, so a new object reads as "" until setSavePath
	 * stores something else.
	 */
	String savePath = "";

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public boolean isWifiOnly() {
		return wifiOnly;
	}

	public void setWifiOnly(boolean wifiOnly) {
		this.wifiOnly = wifiOnly;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
}
