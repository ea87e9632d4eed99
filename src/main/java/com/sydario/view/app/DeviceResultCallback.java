package com.sydario.view.app;

import android.text.TextUtils;

import com.app.view.R;
import com.lorviren.view.model.table.Device;

import java.util.ArrayList;

/** DeviceActivity's appliance list results: shown on success, else the error status. */
class DeviceResultCallback implements DevicePresenter.ResultCallback {
	final DeviceActivity activity;

	DeviceResultCallback(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Device> devices) {
		activity.dismissLoading();
		if (status == 1) {
			activity.networkConnected = true;
			activity.devices = devices;
			activity.onExit();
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
	public void onListRefreshed(int status, String msg, ArrayList<Device> devices) {
		activity.dismissLoading();
		activity.pullRefreshList.onRefreshComplete();
		if (status == 1) {
			activity.devices = devices;
			activity.onExit();
		}
	}
}
