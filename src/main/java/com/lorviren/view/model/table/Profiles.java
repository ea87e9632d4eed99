package com.lorviren.view.model.table;

/**
 * A scene ("情景模式", a row of tb_profiles): id from the cloud server, name, icon name and state
 * (bit 0 set: enabled on the controller).
 */
public class Profiles {
	private int id;
	private String name;
	private String icon;
	private byte state;
	private int familyId;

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public int getFamilyId() {
		return familyId;
	}

	public void setFamilyId(int familyId) {
		this.familyId = familyId;
	}
}
