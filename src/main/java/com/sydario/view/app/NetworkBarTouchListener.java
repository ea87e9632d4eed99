package com.sydario.view.app;

import android.view.MotionEvent;
import android.view.View;

import com.app.view.BActivity;

/**
 * A tap on the "network unavailable" bar opens the phone's Wi-Fi settings.
 */
class NetworkBarTouchListener implements View.OnTouchListener {
	final BActivity activity;

	NetworkBarTouchListener(BActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.handleNetworkAction(1);
		}
		return true;
	}
}
