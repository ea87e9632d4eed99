package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

import com.lorviren.view.model.table.IPCLinkType;

import java.util.HashMap;

/** The camera list's handler: codeFirst brings the link types LinkTypeLoader read (obj, by serial). */
class HandlerCallback extends Handler {
	final IPCListActivity activity;

	HandlerCallback(IPCListActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.codeFirst && msg.obj != null) {
			activity.linkTypes.putAll((HashMap<String, IPCLinkType>) msg.obj);
		}
	}
}
