package com.lorviren.view.control.router;

/**
 * Turns a router command result into the system message the screens show. Command types: 4 = login
 * succeeded, 5 = login failed (value = the router's result code: 1 bad user name, 2 bad password).
 */
public class RouterManager {
	private static RouterManager instance;
	public BaseMessage message;

	public static synchronized RouterManager getInstance() {
		if (instance == null) {
			instance = new RouterManager();
		}
		return instance;
	}

	public synchronized void prepareMessage(byte cmdType, byte subCommand, byte value) {
		BaseMessage msg = new BaseMessage();
		msg.dstAddress = "com.lorviren.view.app.router.RouterLoginActivity";
		if (cmdType == 4) {
			msg.status = 1;
			msg.message = "登录成功";
		} else if (cmdType == 5) {
			msg.status = 0;
			if (value == 1) {
				msg.message = "登录失败，因为用户名不正确";
			} else if (value == 2) {
				msg.message = "登录失败，因为密码不正确";
			} else {
				msg.message = "登录失败";
			}
		} else {
			// no screen waits for other commands
			msg.dstAddress = null;
		}
		message = msg;
	}
}
