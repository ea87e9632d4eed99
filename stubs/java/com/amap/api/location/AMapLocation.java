package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK (old obfuscated build, not served): a located position with
 * its address parts; h() province, i() city, c() district; d() the error (none: the stand-in
 * reports only the positions it is given).
 */
public class AMapLocation extends Location {
	private final String province;
	private final String city;
	private final String district;

	public AMapLocation(double latitude, double longitude, String province, String city, String district) {
		super("lbs");
		setLatitude(latitude);
		setLongitude(longitude);
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public String h() {
		return province;
	}

	public String i() {
		return city;
	}

	public String c() {
		return district;
	}

	public AMapLocException d() {
		return new AMapLocException(0);
	}
}
