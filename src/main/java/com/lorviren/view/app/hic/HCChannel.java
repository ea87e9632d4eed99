/*
 * Holds one channel of a device: its id, display name, channel number within the device, owning
 * device id and an enabled flag. HCDevice.fromJson fills everything except enabled.
 */
package com.lorviren.view.app.hic;

/**
 * 通道
 */
public class HCChannel {
	private int id;// 通道ID
	private String name;// 通道名
	private int channelNo;// 通道号
	private int deviceId;//所属设备ID
	
	private boolean enabled;
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
}
