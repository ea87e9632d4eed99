/*
 * Applies DeviceController results to IPCListActivity. List loads fill the camera list or report
 * the error, a rename result always ends in onExit, and a successful delete removes the Door from
 * doors and redraws the list.
 */
package com.sydario.view.app;

import com.lorviren.view.model.table.Door;

import java.util.ArrayList;

/**
 * The camera list's DeviceController results: the list (first load and reload), a rename and a
 * delete.
 */
class ControllerCallback implements ControllerListener<Door> {
	final IPCListActivity activity;

	ControllerCallback(IPCListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Door> list) {
		activity.dismissLoading();
		if (activity.pullListView.isRefreshing()) {
			activity.pullListView.onRefreshComplete();
		}
		// Status 0 (an empty list) also counts as success. Before the first success an error
		// appears in the page's status area; after that it appears only as a toast.
		if (status == 1 || status == 0) {
			activity.loaded = true;
			activity.setDoors(list);
		} else if (!activity.loaded) {
			activity.showStatusAction(msg != null ? msg : "Error:" + status, 2);
		} else {
			activity.showToast(msg != null ? msg : "Error:" + status);
		}
	}

	@Override
	public void onItemUpdate(int status, String msg, Object data) {
		activity.dismissLoading();
		if (status != 1) {
			activity.showToast(msg != null ? msg : "修改失败");
		}
		activity.onExit();
	}

	@Override
	public void onItemSuccess(int status, String msg, Object data) {
		activity.dismissLoading();
		if (status == 1) {
			activity.doors.remove(data);
			activity.setDoors(activity.doors);
		} else {
			activity.showToast(msg != null ? msg : "删除失败");
		}
	}
}
