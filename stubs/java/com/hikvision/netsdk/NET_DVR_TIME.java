package com.hikvision.netsdk;

/**
 * Stand-in for the Hikvision HCNetSDK's time structure (com.hikvision.netsdk, not to be had here):
 * the one member type of the SDK the app builds, a date and time as the recorder takes it.
 */
public class NET_DVR_TIME {
	public int dwYear;
	public int dwMonth;
	public int dwDay;
	public int dwHour;
	public int dwMinute;
	public int dwSecond;
}
