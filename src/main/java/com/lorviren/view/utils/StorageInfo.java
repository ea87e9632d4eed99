package com.lorviren.view.utils;

/**
 * One storage of the phone: its root folder and whether it can be read now.
 */
public class StorageInfo {
	String path;
	boolean available;

	public StorageInfo(String path, boolean available) {
		this.path = path;
		this.available = available;
	}

	public String getPath() {
		return path;
	}

	public boolean isAvailable() {
		return available;
	}
}
