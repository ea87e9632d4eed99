/*
 * Receives the recordings that RecordSearchThread posts under messageOne, puts them in the
 * screen's records and calls onExit; any other what is ignored.
 */
package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

import com.lorviren.view.model.table.IPCVideoRecord;

import java.util.ArrayList;

/** The recordings screen's handler: messageOne brings the recordings to show (obj). */
class RecordHandler2 extends Handler {
	final IPCRecordList activity;

	RecordHandler2(IPCRecordList activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.messageOne) {
			// The cast is unchecked, so a sender must put an ArrayList of IPCVideoRecord in obj.
			activity.records = (ArrayList<IPCVideoRecord>) msg.obj;
			activity.onExit();
		}
	}
}
