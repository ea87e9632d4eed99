package com.lorviren.view.model.table;

/**
 * A room of the family (a row of tb_room): id from the cloud server, name, icon name and family.
 */
public class Room {
	private int id;
	private String name;
	private String icon;
	private int familyId;
	/** the room marked in a room grid */
	private boolean selected;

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

	public Room copy() {
		Room room = new Room();
		room.id = id;
		room.name = name;
		room.icon = icon;
		room.familyId = familyId;
		return room;
	}
}
