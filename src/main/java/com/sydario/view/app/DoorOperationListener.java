/*
 * Handles a pick in DoorActivity's operation menu: the popup closes first, then the picked entry's
 * text decides the action for activity.selectedDoor.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

import com.app.view.R;
import com.lorviren.view.ui.widget.OperationListener;

import java.util.ArrayList;

/** DoorActivity's operation menu: rename (a sensor the family holds), delete after asking. */
class DoorOperationListener implements OperationListener {
	final DoorActivity activity;

	DoorOperationListener(DoorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, ArrayList<?> entities) {
		activity.dismissOperationPopup();
		// Only an entry equal to the change_name text renames; any other entry leads to
		// confirmForceDelete.
		if (activity.getString(R.string.change_name).equals(entities.get(position))) {
			activity.onReload();
		} else {
			activity.confirmForceDelete(activity.selectedDoor);
		}
	}
}
