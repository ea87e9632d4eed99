package com.lorviren.view.app.smarthome;

import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.utils.Utils;
import com.sydario.view.app.APPDeviceListActivity;

/**
 * OK of "no IR forwarder bound, bind one now?": opens the device list, where a forwarder is put
 * into the appliance's room.
 */
class RCCustom2BindClickListener implements DialogCallback {
	final RCCustomActivity2 activity;

	RCCustom2BindClickListener(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.TRUE.equals(result)) {
			Utils.openActivity(activity, APPDeviceListActivity.class, Utils.ANIM_FORWARD);
		}
	}
}
