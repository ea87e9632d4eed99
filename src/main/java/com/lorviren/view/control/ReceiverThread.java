package com.lorviren.view.control;

/**
 * Started when the controller was unbound (is_binded false): no session is wanted any more, so the
 * service's session is closed.
 */
class ReceiverThread extends Thread {
	final MainService.NetworkReceiver receiver;

	ReceiverThread(MainService.NetworkReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		MainService service = receiver.service;
		synchronized (MainService.class) {
			service.requestConnectSocket = false;
		}
		if (service.smartHomeClient != null) {
			service.smartHomeClient.setStopped(true);
		}
	}
}
