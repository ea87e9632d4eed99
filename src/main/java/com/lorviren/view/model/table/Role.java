package com.lorviren.view.model.table;

/**
 * A role of the family: a name, the modules it may use and its powers in them; checked when a
 * user holds it.
 */
public class Role {
	private int roleId;
	private String roleName;
	private boolean checked;

	public Role(int roleId, String roleName) {
		this.roleId = roleId;
		this.roleName = roleName;
	}

	public int getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
