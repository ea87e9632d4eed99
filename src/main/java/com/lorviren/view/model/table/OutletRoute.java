package com.lorviren.view.model.table;

/**
 * The schedule of one way of a switch (index from 0): the task that turns it on (enable: time
 * "HH:mm", week mask bit 0 = Sunday ... bit 6 = Saturday, task id) and the one that turns it off
 * (disable), and the auto-off length.
 */
public class OutletRoute {
	int index;
	boolean enable;
	String enableTime = "";
	byte enableWeek;
	int enableTaskId;
	boolean disable;
	String disableTime = "";
	byte disableWeek;
	int disableTaskId;
	float autoOff;
	boolean loaded;

	/** whether the schedule has been read from the server */
	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getEnableTime() {
		return enableTime;
	}

	public void setEnableTime(String enableTime) {
		this.enableTime = enableTime;
	}

	public byte getEnableWeek() {
		return enableWeek;
	}

	public void setEnableWeek(byte enableWeek) {
		this.enableWeek = enableWeek;
	}

	public int getEnableTaskId() {
		return enableTaskId;
	}

	public void setEnableTaskId(int enableTaskId) {
		this.enableTaskId = enableTaskId;
	}

	public boolean isDisable() {
		return disable;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}

	public String getDisableTime() {
		return disableTime;
	}

	public void setDisableTime(String disableTime) {
		this.disableTime = disableTime;
	}

	public byte getDisableWeek() {
		return disableWeek;
	}

	public void setDisableWeek(byte disableWeek) {
		this.disableWeek = disableWeek;
	}

	public int getDisableTaskId() {
		return disableTaskId;
	}

	public void setDisableTaskId(int disableTaskId) {
		this.disableTaskId = disableTaskId;
	}

	public float getAutoOff() {
		return autoOff;
	}

	public void setAutoOff(float autoOff) {
		this.autoOff = autoOff;
	}
}
