package com.sydario.view.app;

import android.os.Handler;

import com.lorviren.view.control.table.CIPCLinkType;

/** Reads each camera's link type (tb_ipc_linke_type) off the main thread for the camera list. */
class LinkTypeLoader extends Thread {
	final IPCListActivity activity;

	LinkTypeLoader(IPCListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Object types = CIPCLinkType.getLinkTypeMap(activity.controller.getDb());
		Handler handler = activity.handler;
		if (handler != null) {
			handler.obtainMessage(activity.codeFirst, types).sendToTarget();
		}
	}
}
