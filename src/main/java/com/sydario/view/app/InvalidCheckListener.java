package com.sydario.view.app;

import android.view.View;
import android.widget.CheckBox;

import com.lorviren.view.model.table.PowerItem;

/** The invalid checkbox of a power: checked suspends the power (invalid 1). */
class InvalidCheckListener implements View.OnClickListener {
	final PowerActivity.PowerExpandableAdapter adapter;
	final PowerItem item;

	InvalidCheckListener(PowerActivity.PowerExpandableAdapter adapter, PowerItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.setInvalid(((CheckBox) v).isChecked() ? 1 : 0);
	}
}
