package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.PowerItem;

/** A tap on a power of PowerActivity's list makes it the current one. */
class PowerItemClickListener implements AdapterView.OnItemClickListener {
	final PowerActivity owner;

	PowerItemClickListener(PowerActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof PowerItem) {
			owner.currentItem = (PowerItem) item;
		}
	}
}
