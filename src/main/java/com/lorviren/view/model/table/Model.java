package com.lorviren.view.model.table;

/**
 * A module of the app (rooms, scenes, appliances...) that a role may use; checked when the role
 * holds it.
 */
public class Model {
	private int id;
	private String name;
	private boolean checked;

	public Model(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
