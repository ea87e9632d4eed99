/*
 * Handles the choices in the camera list's operation popup and builds its rows.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorviren.view.ui.widget.OperationListener;

import java.util.ArrayList;

/**
 * The camera list's operation menu: a saved camera offers 0 rename, 1 delete; any other only delete.
 */
class MenuItemListener implements OperationListener {
	final IPCListActivity activity;

	MenuItemListener(IPCListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, ArrayList<?> entities) {
		// The popup closes before either action.
		activity.dismissOperationPopup();
		// A camera counts as saved when its id is above 0; only then does position 0 mean rename
		// through onReload, and any other position goes to confirmDelete.
		if (activity.selectedDoor.getId() > 0 && position == 0) {
			activity.onReload();
		} else {
			activity.confirmDelete(activity.selectedDoor);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ArrayList<?> entities) {
		return RoomOperationListener.menuRow(activity.inflater, convertView, entities.get(position));
	}
}
