package com.sydario.view.app;

import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.model.table.Door;

import java.util.ArrayList;

/**
 * The door sensors of DoorActivity and the results of its operations: a list (first load or
 * reload) is shown, a renamed sensor redraws its row, a deleted one leaves the list.
 */
class DoorDeviceCallback implements ControllerListener<Door> {
	final DoorActivity activity;

	DoorDeviceCallback(DoorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Door> list) {
		activity.dismissLoading();
		activity.pullToRefreshListView.onRefreshComplete();
		if (status == 1) {
			activity.loadDataFlag = true;
			activity.setDoorList(list, true);
		} else if (activity.doors == null || activity.doors.isEmpty()) {
			activity.showLoadError(status, msg);
		}
	}

	@Override
	public void onItemUpdate(int status, String msg, Object data) {
		showResult(status, msg, R.string.change_success, R.string.change_faild);
	}

	@Override
	public void onItemSuccess(int status, String msg, Object data) {
		if (status == 1) {
			activity.doors.remove(data);
			activity.selectedDoor = null;
			activity.setDoorList(activity.doors, false);
		}
		showResult(status, msg, R.string.delete_success, R.string.delete_faild);
	}

	void showResult(int status, String msg, int success, int failure) {
		activity.dismissLoading();
		activity.onExit();
		activity.showToast(status == 1 ? activity.getString(success) : TextUtils.isEmpty(msg) ? activity.getString(failure) : msg);
	}
}
