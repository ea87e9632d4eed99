package com.lorviren.view.control;

import com.lorviren.view.utils.NetUtils;

/**
 * MainService's answer to a connectivity change: with a network the session is opened again (when
 * one is wanted), without one the session is marked down.
 */
class NetChangeHandler implements NetUtils.NetChangeListener {
	final MainService service;

	NetChangeHandler(MainService service) {
		this.service = service;
	}

	@Override
	public void onNetChanged(boolean connected) {
		if (connected) {
			if (service.handler != null) {
				service.handler.sendEmptyMessage(service.msgReconnect);
			}
		} else {
			service.onNetworkLost();
		}
	}
}
