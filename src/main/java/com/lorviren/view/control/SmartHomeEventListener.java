package com.lorviren.view.control;

import android.os.Message;

import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.SmartHomeCallback;

import java.util.ArrayList;

/**
 * MainService's listener on its controller session. A door alarm (0x1107) raises the
 * notification; other parcels are broadcast as router responses. Status changes go to every
 * callback registered with MainService.putCallback; a lost session is opened again after a delay
 * (not after 2006, the account being logged in elsewhere).
 */
class SmartHomeEventListener implements SmartHomeCallback {
	static final long RECONNECT_DELAY = 5000;
	final MainService service;

	SmartHomeEventListener(MainService service) {
		this.service = service;
	}

	@Override
	public void write(byte[] buffer) {
	}

	@Override
	public void onData(Object data) {
		BaseParcel parcel = (BaseParcel) data;
		if (parcel.getCmdType() == 0x1107) {
			service.notifyDoorEvent(parcel);
		} else if (service.handler != null) {
			Message msg = service.handler.obtainMessage(service.msgSmartHome, parcel);
			service.handler.sendMessage(msg);
		}
	}

	@Override
	public void onStatusChanged(int status, int reason) {
		if (status == 2000 && (reason == 2004 || reason == 2005)) {
			MainService.setStatus(2);
		} else if (status != 2000 || reason != 2000) {
			MainService.setStatus(0);
			if (service.handler != null && !(status == 2000 && reason == 2006)) {
				service.handler.removeMessages(service.msgReconnect);
				service.handler.sendEmptyMessageDelayed(service.msgReconnect, RECONNECT_DELAY);
			}
		}
		if (service.handler == null) {
			return;
		}
		ArrayList<String> keys;
		synchronized (MainService.lock) {
			keys = new ArrayList<String>(MainService.callbacks.keySet());
		}
		for (String key : keys) {
			Message msg = service.handler.obtainMessage(service.msgCallback, status, reason, key);
			service.handler.sendMessage(msg);
		}
	}
}
