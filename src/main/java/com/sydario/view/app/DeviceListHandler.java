package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.BaseDeviceParcel;

/**
 * APPDeviceListActivity's main-thread steps: msgWhatDelete (a merge ended) and msgWhatRefresh
 * redraw the list; msgWhatSearch asks the controller for its devices (a scan, 0x1103 command -32,
 * and the list, 0x1011) and times the search; msgWhatScan ends it.
 */
class DeviceListHandler extends Handler {
	final APPDeviceListActivity activity;

	DeviceListHandler(APPDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.msgWhatDelete || msg.what == activity.msgWhatRefresh) {
			activity.refreshList();
		} else if (msg.what == activity.msgWhatSearch) {
			BaseDeviceParcel scan = new BaseDeviceParcel('\u1103');
			scan.setCmd((byte) -32);
			activity.sendParcel(scan);
			activity.sendParcel(new BaseParcel('\u1011'));
			activity.startSearchTimer();
		} else if (msg.what == activity.msgWhatScan) {
			activity.refreshList();
		}
	}
}
