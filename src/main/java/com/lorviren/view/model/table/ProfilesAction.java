package com.lorviren.view.model.table;

/**
 * One action of a scene (a row of tb_profiles_action): the device (its type and id), the device's
 * action value (for an appliance 0 on, 1 off), the key it sends (addition_0), the delay in seconds
 * after the scene starts, and the names shown; for a timed task of a switch's way, the task, the
 * device's serial (addition1) and the action's place in the list.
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
	private String addition1;
	private int relativeTime1;
	private int relativeTime2;
	private int irType = 224;
	private int taskId;
	private int sortIndex;
	private boolean applianceAction;

	public ProfilesAction() {
	}

	/** An action a picker adds, with the columns of tb_profiles_action in their order. */
	public ProfilesAction(int id, int profilesId, int deviceType, int deviceId, int action, int addition0,
			String addition1, int relativeTime, String deviceName, String actionName, int relativeTime1,
			int relativeTime2, int irType) {
		this.id = id;
		this.profilesId = profilesId;
		this.actionType = deviceType;
		this.deviceId = deviceId;
		this.state = action;
		this.deviceCode = addition0;
		this.addition1 = addition1;
		this.relativeTime = relativeTime;
		this.deviceName = deviceName;
		this.actionName = actionName;
		this.relativeTime1 = relativeTime1;
		this.relativeTime2 = relativeTime2;
		this.irType = irType;
	}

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

	public String getAddition1() {
		return addition1;
	}

	public int getRelativeTime1() {
		return relativeTime1;
	}

	public int getRelativeTime2() {
		return relativeTime2;
	}

	public int getIrType() {
		return irType;
	}

	public void setAddition1(String addition1) {
		this.addition1 = addition1;
	}

	/** An IR key's action (SelectKey), not a device's. */
	public void setApplianceAction(boolean applianceAction) {
		this.applianceAction = applianceAction;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}
}
