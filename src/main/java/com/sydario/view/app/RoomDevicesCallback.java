package com.sydario.view.app;

import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.model.table.Door;

import java.util.ArrayList;

/** The family's devices for DeviceListActivity, which keeps those of its room. */
class RoomDevicesCallback extends ListLoadListener<Door> {
	final DeviceListActivity activity;

	RoomDevicesCallback(DeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Door> list) {
		activity.dismissLoading();
		if (status == 1) {
			activity.showDevices(list);
		} else if (status < 100) {
			activity.showStatusAction("Error:" + status + "," + activity.getString(R.string.get_data_err), 2);
		} else if (status < 200) {
			activity.showStatusAction(TextUtils.isEmpty(msg)
					? "Error:" + status + "," + activity.getString(R.string.network_not_so_good) : msg, 1);
		} else {
			activity.showStatusAction(msg, 2);
		}
	}

	@Override
	public void onListRefreshed(int status, String msg, ArrayList<Door> list) {
		activity.pullList.onRefreshComplete();
		if (status == 1) {
			activity.showDevices(list);
		}
	}
}
