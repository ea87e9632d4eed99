/*
 * Keeps finished transfers in an SQLite table named by the instance, scoped to a user. save writes
 * a row through db.replace with the user id taken from the entry, while isRecordExists, query and
 * delete match UserInfo.userId, so rows saved under another user stay out of those calls. query
 * turns each of the user's rows, newest first, back into a FileEntry.
 */
package com.lorviren.view.model.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorviren.view.model.FileEntry;

import java.util.ArrayList;

/**
 * Finished uploads (tb_upload_record), one row per source key and user. DownloadRecord keeps the
 * finished downloads the same way.
 */
public class UploadRecord {
	/**
	 * Table every method works on; the package-private constructor lets another class reuse this
	 * code on a different table.
	 */
	final String table;

	public UploadRecord() {
		this("tb_upload_record");
	}

	UploadRecord(String table) {
		this.table = table;
	}

	public boolean isRecordExists(SQLiteDatabase db, String key) {
		Cursor c = db.query(table, new String[] { "key" }, "key=? AND user_id=?",
				new String[] { key, String.valueOf(UserInfo.userId) }, null, null, null);
		try {
			// True when at least one row has this key for the current user; the finally closes the
			// cursor even on return.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/** Keeps a finished transfer; to_path is where the file went. */
	public void save(SQLiteDatabase db, FileEntry entry, String toPath) {
		ContentValues cv = new ContentValues();
		cv.put("key", entry.getKey());
		cv.put("to_path", toPath);
		cv.put("is_folder", entry.isFolder() ? 1 : 0);
		// Sizes go in as decimal text, and query reads them back with Long.parseLong, so the
		// column must hold numbers only.
		cv.put("total_size", String.valueOf(entry.getSize()));
		cv.put("transfer_size", String.valueOf(entry.getTransferSize()));
		cv.put("update_date", entry.getUpdateDate());
		cv.put("user_id", entry.getUserId());
		// replace inserts the row, or first deletes a row that conflicts on a unique constraint,
		// so saving the same transfer again does not fail.
		db.replace(table, null, cv);
	}

	/** The current user's records, newest first. */
	public ArrayList<FileEntry> query(SQLiteDatabase db) {
		ArrayList<FileEntry> list = new ArrayList<FileEntry>();
		Cursor c = db.query(table, null, "user_id=?", new String[] { String.valueOf(UserInfo.userId) },
				null, null, "update_date DESC");
		try {
			while (c.moveToNext()) {
				String toPath = c.getString(c.getColumnIndex("to_path"));
				FileEntry entry = new FileEntry(c.getString(c.getColumnIndex("key")), toPath, UserInfo.userId,
						c.getInt(c.getColumnIndex("is_folder")) == 1,
						Long.parseLong(c.getString(c.getColumnIndex("total_size"))),
						Long.parseLong(c.getString(c.getColumnIndex("transfer_size"))), toPath, 0);
				entry.setUpdateDate(c.getString(c.getColumnIndex("update_date")));
				list.add(entry);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void delete(SQLiteDatabase db, String key) {
		// Removes only the current user's row for this key.
		db.delete(table, "key=? AND user_id=?", new String[] { key, String.valueOf(UserInfo.userId) });
	}
}
