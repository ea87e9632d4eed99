/*
 * Passes the end of the remote's key loading to SelectKey's handler; the other callbacks do
 * nothing.
 */
package com.sydario.view.app;

import com.lorviren.view.control.smarthome.SmartHomeCallback;
import com.lorviren.view.control.smarthome.SmartHomeController;

/** The remote's keys were read (on a worker thread): SelectKey's handler shows them. */
class KeyControllerCallback implements SmartHomeCallback {
	final SelectKey selectKey;

	KeyControllerCallback(SelectKey selectKey) {
		this.selectKey = selectKey;
	}

	@Override
	public void write(byte[] buffer) {
	}

	@Override
	public void onData(Object data) {
	}

	@Override
	public void onStatusChanged(int status, int reason) {
		// Only LOADED is forwarded, as message 1 with the reason in arg1 (KeyHandler treats 1 as
		// success); without a handler the result is dropped.
		if (status == SmartHomeController.LOADED && selectKey.handler != null) {
			selectKey.handler.obtainMessage(1, reason, 0).sendToTarget();
		}
	}
}
