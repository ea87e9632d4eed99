package com.sydario.view.app;

import android.view.View;

import com.app.view.R;

/** Title buttons of APPDeviceListActivity: back, and a search for the controller's devices. */
class TitleClickListener implements View.OnClickListener {
	final APPDeviceListActivity activity;

	TitleClickListener(APPDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_title) {
			activity.onBackKey();
		} else if (v.getId() == R.id.operation_btn) {
			activity.doSearch();
		}
	}
}
