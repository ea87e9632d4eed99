package com.lorviren.view.control.smarthome;

/**
 * Callback of a central-controller connection: bytes to write, parcels received, and status
 * changes as (status, reason) pairs.
 */
public interface SmartHomeCallback {
	void write(byte[] buffer);

	void onData(Object data);

	void onStatusChanged(int status, int reason);
}
