package com.lorviren.view.utils;

import com.lorviren.view.control.net.NetClient;

/**
 * Reply of the latest-version request; AppUpdater reads it.
 */
class VersionCheckListener implements NetClient.NetResponseCallback {

	final AppUpdater updater;

	VersionCheckListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onResponse(int status, String body) {
		updater.handleResponse(status, body);
	}

}
