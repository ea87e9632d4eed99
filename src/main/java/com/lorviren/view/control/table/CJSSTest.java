/*
 * Stores each user's test records in tb_jss_test and keeps a log of checked serials in
 * tb_jss_last_input. Every record write goes through values, which includes the id, and uses
 * CONFLICT_REPLACE, so writing a record again replaces the row it conflicts with instead of
 * failing. insert also appends the serial to the log, and getLatestNotes reads back the newest
 * entry of that log. The caller passes the open database to every method.
 */
package com.lorviren.view.control.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorviren.view.model.table.JSSTest;

import java.util.ArrayList;

/**
 * Test records of the test account in tb_jss_test, and the serials it last checked in
 * tb_jss_last_input.
 */
public class CJSSTest {
	static final String TABLE = "tb_jss_test";
	static final String LAST_INPUT = "tb_jss_last_input";

	ContentValues values(JSSTest test) {
		ContentValues cv = new ContentValues();
		cv.put("id", test.getId());
		cv.put("user_id", test.getUserId());
		cv.put("cc_sn", test.getCcSn());
		cv.put("status", test.getStatus());
		cv.put("update_time", test.getUpdateTime());
		cv.put("notes", test.getNotes());
		return cv;
	}

	/** Stores a record and remembers its serial as the last one checked. */
	public void insert(SQLiteDatabase db, JSSTest test) {
		// The serial is appended to the log even when the record only replaced an existing row, so
		// one serial can appear there many times.
		db.insertWithOnConflict(TABLE, null, values(test), SQLiteDatabase.CONFLICT_REPLACE);
		ContentValues cv = new ContentValues();
		cv.put("user_id", test.getUserId());
		cv.put("cc_sn", test.getCcSn());
		db.insert(LAST_INPUT, null, cv);
	}

	/** The serial the user checked last, "" when none. */
	public String getLatestNotes(SQLiteDatabase db, int userId) {
		Cursor c = db.query(LAST_INPUT, new String[] { "cc_sn" }, "user_id=?",
				new String[] { String.valueOf(userId) }, null, null, "id DESC", "1");
		try {
			return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
		} finally {
			c.close();
		}
	}

	public int countByCcSn(SQLiteDatabase db, String ccSn, int userId) {
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE cc_sn=? AND user_id=?",
				new String[] { ccSn, String.valueOf(userId) });
		try {
			// COUNT(*) yields one row, so the 0 fallback only covers an empty cursor.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** The user's records, latest first. */
	public ArrayList<JSSTest> queryByUserId(SQLiteDatabase db, int userId) {
		ArrayList<JSSTest> list = new ArrayList<JSSTest>();
		Cursor c = db.query(TABLE, new String[] { "id", "user_id", "cc_sn", "status", "update_time", "notes" },
				"user_id=?", new String[] { String.valueOf(userId) }, null, null, "update_time DESC");
		try {
			while (c.moveToNext()) {
				JSSTest test = new JSSTest();
				test.setId(c.getInt(0));
				test.setUserId(c.getInt(1));
				test.setCcSn(c.getString(2));
				test.setStatus(c.getInt(3));
				test.setUpdateTime(c.getString(4));
				test.setNotes(c.getString(5));
				list.add(test);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Adds or replaces the given records. */
	public void cacheList(SQLiteDatabase db, ArrayList<JSSTest> list) {
		if (list == null) {
			return;
		}
		// One transaction makes the batch all or nothing: an exception skips
		// setTransactionSuccessful, and endTransaction then rolls back every insert.
		db.beginTransaction();
		try {
			for (JSSTest test : list) {
				db.insertWithOnConflict(TABLE, null, values(test), SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Makes the given records the user's whole list; returns how many were stored. */
	public int saveList(SQLiteDatabase db, int userId, ArrayList<JSSTest> list) {
		int count = 0;
		db.beginTransaction();
		try {
			// The delete and the inserts commit together, so an exception inside the loop leaves
			// the user's old list in place. Inserts that return -1 are not counted, which lets
			// count fall below list.size().
			db.delete(TABLE, "user_id=?", new String[] { String.valueOf(userId) });
			if (list != null) {
				for (JSSTest test : list) {
					if (db.insertWithOnConflict(TABLE, null, values(test), SQLiteDatabase.CONFLICT_REPLACE) != -1) {
						count++;
					}
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	public void updateNotes(SQLiteDatabase db, int id, int userId, String ccSn, String notes) {
		ContentValues cv = new ContentValues();
		cv.put("notes", notes);
		// A row changes only when its id, user and serial all match; with no match nothing changes
		// and no error is reported.
		db.update(TABLE, cv, "id=? AND user_id=? AND cc_sn=?",
				new String[] { String.valueOf(id), String.valueOf(userId), ccSn });
	}

	public void updateStatus(SQLiteDatabase db, int id, int userId, String ccSn, int status) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		db.update(TABLE, cv, "id=? AND user_id=? AND cc_sn=?",
				new String[] { String.valueOf(id), String.valueOf(userId), ccSn });
	}
}
