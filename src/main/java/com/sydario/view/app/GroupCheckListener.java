package com.sydario.view.app;

import android.view.View;
import android.widget.CheckBox;

import com.lorviren.view.model.table.PowerItem;

/** A power's checkbox in PowerActivity's list: the role holds the power while it is checked. */
class GroupCheckListener implements View.OnClickListener {
	final PowerActivity.PowerExpandableAdapter adapter;
	final PowerItem item;

	GroupCheckListener(PowerActivity.PowerExpandableAdapter adapter, PowerItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.setChecked(((CheckBox) v).isChecked());
	}
}
