package com.sydario.view.app;

import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.model.table.Door;

import java.util.ArrayList;

/**
 * The family's devices and the results of the device operations for APPDeviceListActivity: a list
 * is merged with what the controller reported; a saved, renamed or moved device updates its row;
 * a deleted one leaves the list.
 */
class DoorListCallback implements ControllerListener<Door> {
	final APPDeviceListActivity activity;

	DoorListCallback(APPDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Door> list) {
		activity.dismissLoading();
		if (status == 1) {
			activity.onUpdateData(list, true);
		} else {
			activity.showLoadError(status, msg);
		}
	}

	@Override
	public void onListRefreshed(int status, String msg, ArrayList<Door> list) {
		activity.pullRefreshListView.onRefreshComplete();
		if (status == 1) {
			activity.onUpdateData(list, true);
		}
	}

	/** A device the controller reported bound, saved: its row takes the family's id. */
	@Override
	public void onItemLoaded(int status, String msg, Object data) {
		Door saved = (Door) data;
		if (status == 1) {
			synchronized (APPDeviceListActivity.class) {
				for (Door door : activity.tempDoors) {
					if (door.getSn().equalsIgnoreCase(saved.getSn())) {
						door.setId(saved.getId());
						door.setRoomId(saved.getRoomId());
					}
				}
			}
			activity.refreshList();
		}
	}

	@Override
	public void onItemUpdate(int status, String msg, Object data) {
		showResult(status, msg, R.string.change_success, R.string.change_faild);
	}

	@Override
	public void onItemRefreshed(int status, String msg, Object data) {
		showResult(status, msg, R.string.change_success, R.string.change_faild);
	}

	@Override
	public void onItemSuccess(int status, String msg, Object data) {
		Door deleted = (Door) data;
		if (status == 1) {
			synchronized (APPDeviceListActivity.class) {
				for (int i = activity.tempDoors.size() - 1; i >= 0; i--) {
					if (activity.tempDoors.get(i).getSn().equalsIgnoreCase(deleted.getSn())) {
						activity.tempDoors.remove(i);
					}
				}
			}
			activity.selectedDoor = null;
		}
		showResult(status, msg, R.string.delete_success, R.string.delete_faild);
	}

	@Override
	public void onItemFailure(int status, String msg, Object data) {
	}

	@Override
	public void onMessage(String msg) {
	}

	void showResult(int status, String msg, int success, int failure) {
		activity.dismissLoading();
		activity.refreshList();
		activity.showToast(status == 1 ? activity.getString(success) : TextUtils.isEmpty(msg) ? activity.getString(failure) : msg);
	}
}
