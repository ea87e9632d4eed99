package com.lorviren.view.control;

/**
 * Started when the service is told the account changed (is_exchange_count): the old session is
 * closed and, when requested, a session for the current account is opened.
 */
class SocketStartThread extends Thread {
	final MainService service;

	SocketStartThread(MainService service) {
		this.service = service;
	}

	@Override
	public void run() {
		synchronized (MainService.class) {
			if (service.smartHomeClient != null) {
				service.smartHomeClient.setStopped(true);
			}
			if (service.requestConnectSocket) {
				service.startSmartHome();
			}
		}
	}
}
