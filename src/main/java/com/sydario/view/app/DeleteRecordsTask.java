/*
 * A worker thread that deletes off the main thread: the record list is copied when the task is
 * built, so run walks that snapshot even if the activity's own list changes meanwhile.
 */
package com.sydario.view.app;

import android.database.sqlite.SQLiteDatabase;

import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.model.FileEntry;
import com.lorviren.view.model.table.UploadRecord;

import java.util.ArrayList;

/**
 * Deletes the checked records of FileSharingRecord from the database and hands the others to its
 * RecordHandler (what 1).
 */
class DeleteRecordsTask extends Thread {
	final FileSharingRecord activity;
	final ArrayList<FileEntry> records;

	DeleteRecordsTask(FileSharingRecord activity) {
		this.activity = activity;
		this.records = new ArrayList<FileEntry>(activity.records);
	}

	@Override
	public void run() {
		SQLiteDatabase db = ZZGXApplication.getDatabase();
		UploadRecord table = LoadRecordsThread.table(activity.recordType);
		ArrayList<FileEntry> kept = new ArrayList<FileEntry>();
		for (FileEntry record : records) {
			if (record.isChecked()) {
				// Each checked record costs one delete by its key; an empty snapshot deletes
				// nothing and still sends an empty kept list.
				table.delete(db, record.getKey());
			} else {
				kept.add(record);
			}
		}
		activity.handler.obtainMessage(1, kept).sendToTarget();
	}
}
