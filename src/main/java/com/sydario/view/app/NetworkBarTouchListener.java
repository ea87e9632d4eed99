package com.sydario.view.app;

import android.view.MotionEvent;
import android.view.View;

import com.app.view.BActivity;

/**
 * A tap on the "network unavailable" bar (of a BActivity, or of AuthorityActivity) opens the
 * phone's Wi-Fi settings.
 */
class NetworkBarTouchListener implements View.OnTouchListener {
	final BActivity activity;
	final AuthorityActivity authority;

	NetworkBarTouchListener(BActivity activity) {
		this.activity = activity;
		this.authority = null;
	}

	NetworkBarTouchListener(AuthorityActivity authority) {
		this.activity = null;
		this.authority = authority;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (authority != null) {
				authority.handleStatusAction(1);
			} else {
				activity.handleNetworkAction(1);
			}
		}
		return true;
	}
}
