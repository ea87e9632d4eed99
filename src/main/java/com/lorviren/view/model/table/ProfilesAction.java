package com.lorviren.view.model.table;

/**
 * One action of a scene (a row of tb_profiles_action): the device (its type and id), the device's
 * action value (for an appliance 0 on, 1 off), the key it sends (addition_0), the delay in seconds
 * after the scene starts, and the names shown; for a timed task of a switch's way, the task, the
 * device's serial and the action's place in the list.
 */
public class ProfilesAction {
	private int id;
	private int profilesId;
	private int actionType;
	private int deviceId;
	private int state;
	private int deviceCode;
	private int relativeTime;
	private String deviceName;
	private String actionName;
	private int taskId;
	private String sn;
	private int sortIndex;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProfilesId() {
		return profilesId;
	}

	public void setProfilesId(int profilesId) {
		this.profilesId = profilesId;
	}

	/** the device type of the action */
	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(int deviceCode) {
		this.deviceCode = deviceCode;
	}

	public int getRelativeTime() {
		return relativeTime;
	}

	public void setRelativeTime(int relativeTime) {
		this.relativeTime = relativeTime;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}
}
