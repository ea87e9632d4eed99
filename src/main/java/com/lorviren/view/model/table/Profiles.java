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
	/** the scene-switch link of this scene (sb_id), and whether it is ticked in a choice list */
	private int sbId;
	private boolean checked;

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

	public int getSbId() {
		return sbId;
	}

	public void setSbId(int sbId) {
		this.sbId = sbId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Profiles copy() {
		Profiles p = new Profiles();
		p.id = id;
		p.name = name;
		p.icon = icon;
		p.state = state;
		p.familyId = familyId;
		p.sbId = sbId;
		p.checked = checked;
		return p;
	}
}
