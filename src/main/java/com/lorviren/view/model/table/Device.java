package com.lorviren.view.model.table;

/**
 * An appliance of a room (a row of tb_device): its id on the cloud server, name, type (one of the
 * appliance types: air conditioner, TV, ... custom 16) and the remote it is bound to (rc_id, 0 for
 * none).
 */
public class Device {
	private int deviceId;
	private String name;
	private int type;
	private int rcId;
	private int roomId;
	private int familyId;
	/** the appliance marked in a list */
	private boolean selected;

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRcId() {
		return rcId;
	}

	public void setRcId(int rcId) {
		this.rcId = rcId;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getFamilyId() {
		return familyId;
	}

	public void setFamilyId(int familyId) {
		this.familyId = familyId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
