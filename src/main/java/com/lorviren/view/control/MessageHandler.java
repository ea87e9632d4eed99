package com.lorviren.view.control;

import android.os.Handler;
import android.os.Message;

/**
 * MainService's handler: every message goes to MainService.dispatchMessage on the main thread.
 */
class MessageHandler extends Handler {
	final MainService service;

	MessageHandler(MainService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		service.dispatchMessage(msg);
	}
}
