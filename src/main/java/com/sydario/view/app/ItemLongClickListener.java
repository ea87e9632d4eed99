package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Door;

/** A long press on an outlet row selects it and opens the operation menu. */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final OutletActivity activity;

	ItemLongClickListener(OutletActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Door door = (Door) parent.getItemAtPosition(position);
		if (door != null) {
			activity.selectedDoor = door;
			activity.showOperationPopup();
		}
		return true;
	}
}
