package com.lorviren.view.control;

import com.lorviren.view.utils.InputeValidate;

/**
 * Prepares a router message off the main thread and broadcasts it as a system message; messages
 * with no destination are dropped.
 */
class CommandSendThread extends Thread {
	final MainService service;
	private final byte cmdType;
	private final byte subCommand;
	private final byte value;

	CommandSendThread(MainService service, byte cmdType, byte subCommand, byte value) {
		this.service = service;
		this.cmdType = cmdType;
		this.subCommand = subCommand;
		this.value = value;
	}

	@Override
	public void run() {
		if (service.routerManager == null) {
			return;
		}
		synchronized (service.routerManager) {
			service.routerManager.prepareMessage(cmdType, subCommand, value);
			if (InputeValidate.isEmpty(service.routerManager.message.getDstAddress())) {
				return;
			}
			service.sendSystemMessage(service.routerManager.message);
		}
	}
}
