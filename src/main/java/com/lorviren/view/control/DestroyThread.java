package com.lorviren.view.control;

/**
 * Closes the service's controller session when the service is destroyed.
 */
class DestroyThread extends Thread {
	final MainService service;

	DestroyThread(MainService service) {
		this.service = service;
	}

	@Override
	public void run() {
		synchronized (MainService.class) {
			service.requestConnectSocket = false;
		}
		if (service.smartHomeClient != null) {
			service.smartHomeClient.setStopped(true);
		}
	}
}
