package com.sydario.view.app;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.lorviren.view.control.smarthome.IPCParcel;
import com.lorviren.view.model.table.UserInfo;

/**
 * The camera's recordings of the searched days are kept in tb_ipc_video_record (new ones added,
 * those gone from the card dropped, what was downloaded kept), then shown from there.
 */
class ParcelProcessThread extends Thread {
	final IPCRecordList activity;
	final IPCParcel parcel;

	ParcelProcessThread(IPCRecordList activity, IPCParcel parcel) {
		this.activity = activity;
		this.parcel = parcel;
	}

	@Override
	public void run() {
		SQLiteDatabase db = activity.recordDb == null ? null : activity.recordDb.getDatabase();
		if (db == null || activity.recordTable == null) {
			return;
		}
		activity.recordTable.syncRecordsInRange(db, activity.deviceSn, UserInfo.userId, parcel.getRecordList(),
				activity.startTime, activity.endTime);
		Handler handler = activity.handler;
		if (handler != null) {
			handler.obtainMessage(activity.messageOne, activity.queryRecords()).sendToTarget();
		}
	}
}
