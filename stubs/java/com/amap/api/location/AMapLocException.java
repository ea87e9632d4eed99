package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (old obfuscated build, not served): the error of a weather
 * report or a position; b() is the error code, 0 when there is none, a() its message.
 */
public class AMapLocException {
	private final int code;

	public AMapLocException(int code) {
		this.code = code;
	}

	public int b() {
		return code;
	}

	public String a() {
		return code == 0 ? "" : "error " + code;
	}
}
