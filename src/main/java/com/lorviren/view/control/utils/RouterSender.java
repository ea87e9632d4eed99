package com.lorviren.view.control.utils;

import com.lorviren.view.control.router.WifiParcel;
import com.lorviren.view.control.smarthome.SmartHomeClient;

/**
 * Sends the service's router/device requests, already encoded by their parcel class, over the
 * central-controller session. It also keeps the router's address and admin account, and the Wi-Fi
 * settings last sent.
 */
public class RouterSender {
	private final SmartHomeClient client;
	private String hostAddress;
	private String routerName;
	private String routerPwd;
	public WifiParcel wifiParcel;

	public RouterSender(SmartHomeClient client) {
		this.client = client;
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	public void setAccount(String name, String pwd) {
		this.routerName = name;
		this.routerPwd = pwd;
	}

	public void send(char cmdType, byte[] data) {
		client.send(cmdType, data);
	}
}
