/*
 * Each instance carries one context and intent pair and must be started once per request, so the
 * caller does not wait for the work.
 */
package com.lorviren.view.control;

import android.content.Context;
import android.content.Intent;

/**
 * Encodes and sends one request (MainService.doRouterRequest) off the receiver's thread.
 */
class RouterRequestThread extends Thread {
	final MainService service;
	private final Context context;
	private final Intent intent;

	/**
	 * The fields are final and set before start(), so run() sees them without locking.
	 */
	RouterRequestThread(MainService service, Context context, Intent intent) {
		this.service = service;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		service.doRouterRequest(context, intent);
	}
}
