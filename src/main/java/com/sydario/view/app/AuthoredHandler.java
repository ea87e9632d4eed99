package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread messages of AuthoredActivity: msgRefresh redraws the list (after select all).
 */
class AuthoredHandler extends Handler {
	final AuthoredActivity owner;

	AuthoredHandler(AuthoredActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == owner.msgRefresh && owner.adapter != null) {
			owner.adapter.notifyDataSetChanged();
		}
	}
}
