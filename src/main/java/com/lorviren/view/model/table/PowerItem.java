package com.lorviren.view.model.table;

/**
 * A power of a role in a module (see, add, change...): checked when the role holds it, the time
 * window it holds it in ("HH:mm", time1 to time2), the week days (week: seven '0'/'1' from Monday
 * to Sunday) and the invalid flag (1: the power is suspended).
 */
public class PowerItem {
	private int powerId;
	private String name;
	private String startTime;
	private String endTime;
	private String week;
	private int invalid;
	private boolean checked;

	public PowerItem(int powerId, String name, String startTime, String endTime, String week, byte invalid) {
		this.powerId = powerId;
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.week = week;
		this.invalid = invalid;
	}

	public int getPowerId() {
		return powerId;
	}

	public String getName() {
		return name;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getWeek() {
		return week;
	}

	public int getInvalid() {
		return invalid;
	}

	public void setInvalid(int invalid) {
		this.invalid = invalid;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/** The seven week days, Monday first; a missing or short week counts as no day. */
	public boolean[] getWeekFlags() {
		boolean[] flags = new boolean[7];
		for (int i = 0; i < 7; i++) {
			flags[i] = isWeekDay(i);
		}
		return flags;
	}

	public boolean isWeekDay(int day) {
		return week != null && day < week.length() && week.charAt(day) == '1';
	}

	public void toggleWeekDay(int day) {
		char[] days = (week == null ? "" : week).toCharArray();
		char[] full = "0000000".toCharArray();
		System.arraycopy(days, 0, full, 0, Math.min(days.length, 7));
		full[day] = full[day] == '1' ? '0' : '1';
		week = new String(full);
	}
}
