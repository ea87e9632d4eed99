package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

/** A long press on a door sensor of DoorActivity opens its operation menu, as a tap does. */
class DoorItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DoorActivity activity;

	DoorItemLongClickListener(DoorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		DoorItemClickListener.open(activity, view, position, id);
		return true;
	}
}
