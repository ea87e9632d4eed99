package com.sydario.view.app;

import android.view.View;
import android.widget.CheckBox;

import com.lorviren.view.model.table.Role;

/** A role's checkbox in RoleActivity's list: the user holds the role while it is checked. */
class RoleCheckListener implements View.OnClickListener {
	final RoleActivity.RoleAdapter adapter;
	final Role role;

	RoleCheckListener(RoleActivity.RoleAdapter adapter, Role role) {
		this.adapter = adapter;
		this.role = role;
	}

	@Override
	public void onClick(View v) {
		role.setChecked(((CheckBox) v).isChecked());
	}
}
