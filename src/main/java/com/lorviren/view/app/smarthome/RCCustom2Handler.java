package com.lorviren.view.app.smarthome;

import android.os.Handler;
import android.os.Message;

/**
 * RCCustomActivity2's handler: 100 the remote's keys were read (arg1 the load status), 101 they
 * were saved, 102 a learn ended (arg1 its status).
 */
class RCCustom2Handler extends Handler {
	final RCCustomActivity2 activity;

	RCCustom2Handler(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == activity.cmdCode100) {
			activity.dismissLoading();
			if (msg.arg1 == 1 || msg.arg1 == -4) {
				activity.rcName = activity.rcController.getRcName();
				activity.titleName.setText(activity.rcName);
				activity.refreshKeyGrid();
			} else {
				activity.checkDeviceStatus();
			}
		} else if (msg.what == activity.cmdCode101) {
			activity.dismissLoading();
			activity.titleName.setText(activity.rcController.getRcName());
			activity.showToast("保存成功");
		} else if (msg.what == activity.cmdCode102) {
			activity.endStudy(false);
			activity.refreshKeyGrid();
		}
	}
}
