package com.sydario.view.app;

import android.os.Handler;

import com.lorviren.view.control.smarthome.IPCParcel;
import com.lorviren.view.model.table.IPCVideoRecord;

import java.util.ArrayList;

/**
 * While the camera searches, shows the recordings of the searched days that the phone already
 * keeps (tb_ipc_video_record), if any.
 */
class RecordSearchThread extends Thread {
	final IPCRecordList activity;
	final IPCParcel parcel;

	RecordSearchThread(IPCRecordList activity, IPCParcel parcel) {
		this.activity = activity;
		this.parcel = parcel;
	}

	@Override
	public void run() {
		ArrayList<IPCVideoRecord> kept = activity.queryRecords();
		Handler handler = activity.handler;
		if (kept.size() > 0 && handler != null) {
			handler.obtainMessage(activity.messageOne, kept).sendToTarget();
		}
	}
}
