/*
 * Applies OutletActivity's DeviceController results. A loaded list replaces doors; a rename or
 * delete applies to every row whose serial matches, ignoring case. Each success ends in onExit,
 * and an item failure shows a toast and stops.
 */
package com.sydario.view.app;

import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.model.table.Door;

import java.util.ArrayList;
import java.util.Iterator;

/** The outlet list, rename and delete results of OutletActivity's DeviceController. */
class ControllerCallback2 implements ControllerListener<Door> {
	final OutletActivity activity;

	ControllerCallback2(OutletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Door> list) {
		activity.dismissLoading();
		activity.pullRefreshList.onRefreshComplete();
		// Only status 1 replaces the list here; 0 goes to showLoadError like any other failure.
		if (status == 1) {
			activity.dataLoaded = true;
			activity.doors = list;
			activity.onExit();
		} else {
			activity.showLoadError(status, msg);
		}
	}

	/** renamed: each channel row of the outlet takes the name */
	@Override
	public void onItemUpdate(int status, String msg, Object data) {
		Door door = (Door) data;
		if (status != 1) {
			activity.showToast(TextUtils.isEmpty(msg) ? activity.getString(R.string.network_not_so_good) : msg);
			return;
		}
		if (activity.doors != null) {
			for (Door row : activity.doors) {
				// One outlet can have several channel rows with the same serial, so the loop does
				// not stop at the first match.
				if (row.getSn().equalsIgnoreCase(door.getSn())) {
					row.setName(door.getName());
				}
			}
		}
		activity.onExit();
	}

	/** deleted: the outlet's rows leave the list */
	@Override
	public void onItemSuccess(int status, String msg, Object data) {
		Door door = (Door) data;
		if (status != 1) {
			activity.showToast(TextUtils.isEmpty(msg) ? activity.getString(R.string.network_not_so_good) : msg);
			return;
		}
		if (activity.doors != null) {
			// Removing through the iterator allows every matching row to be dropped during the
			// loop without a ConcurrentModificationException.
			for (Iterator<Door> it = activity.doors.iterator(); it.hasNext();) {
				if (it.next().getSn().equalsIgnoreCase(door.getSn())) {
					it.remove();
				}
			}
		}
		activity.onExit();
	}

}
