package com.lorviren.view.control.smarthome;

/** The head of a device report, as DoorActivity prints it. */
public class DeviceHead {

	public static Object newInstance() {
		return new DeviceHead();
	}
}
