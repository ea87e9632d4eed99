/*
 * Turns each controller status change into a handler message, with what as the event code and arg1
 * as the status, so the screen reacts on the main thread.
 */
package com.lorviren.view.app.smarthome;

import com.lorviren.view.control.smarthome.SmartHomeCallback;

/** Results of RCCustomActivity2's SmartHomeController, handed to the screen's handler (main thread). */
class RCCustom2ControllerCallback implements SmartHomeCallback {
	final RCCustomActivity2 activity;

	RCCustom2ControllerCallback(RCCustomActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(int what, int status) {
		// When the handler is null, the status is dropped instead of throwing.
		if (activity.handler != null) {
			activity.handler.obtainMessage(what, status, 0).sendToTarget();
		}
	}

	@Override
	public void onData(Object data) {
	}

	@Override
	public void write(byte[] buffer) {
	}
}
