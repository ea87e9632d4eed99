package com.sydario.view.app;

import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.model.table.DownloadRecord;
import com.lorviren.view.model.table.UploadRecord;

/**
 * Reads the finished uploads (type 0) or downloads of FileSharingRecord from the database and
 * hands them to its RecordHandler (what 0).
 */
class LoadRecordsThread extends Thread {
	final FileSharingRecord activity;

	LoadRecordsThread(FileSharingRecord activity) {
		this.activity = activity;
	}

	static UploadRecord table(int recordType) {
		return recordType == 0 ? new UploadRecord() : DownloadRecord.getInstance();
	}

	@Override
	public void run() {
		activity.handler.obtainMessage(0, table(activity.recordType).query(ZZGXApplication.getDatabase())).sendToTarget();
	}
}
