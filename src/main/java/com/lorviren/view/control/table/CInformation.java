/*
 * Keeps one user's messages in tb_info: it lists them, reads one, adds one, sets a flag and
 * deletes. Each instance takes its own share of the common database through a DbHelper made in the
 * constructor, and every method goes through helper.getDatabase(). close gives that share back and
 * sets helper to null, so it belongs last.
 */
package com.lorviren.view.control.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorviren.view.model.table.Information;

import java.util.ArrayList;

/**
 * The messages table tb_info (schema in SmartHomeDbHelper).
 */
public class CInformation {
	static final String TABLE = "tb_info";
	/**
	 * read takes its cursor indexes from this order, from 0 for id through 6 for family_name.
	 */
	static final String[] COLUMNS = { "id", "sn", "title", "content", "date_time", "flag", "family_name" };

	private DbHelper helper;

	public CInformation(Context context) {
		helper = new DbHelper(context);
	}

	/** The messages received for the user, newest first. */
	public ArrayList<Information> getInformations(int userId) {
		ArrayList<Information> list = new ArrayList<Information>();
		// Rows are matched on r_user_id, which insert fills from userId, and id DESC puts the
		// highest id first.
		Cursor c = helper.getDatabase().query(TABLE, COLUMNS, "r_user_id=?",
				new String[] { String.valueOf(userId) }, null, null, "id DESC");
		try {
			while (c.moveToNext()) {
				list.add(read(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public Information getInformation(int id) {
		Cursor c = helper.getDatabase().query(TABLE, COLUMNS, "id=?", new String[] { String.valueOf(id) },
				null, null, null);
		try {
			// Gives null when no row has that id.
			return c.moveToFirst() ? read(c) : null;
		} finally {
			c.close();
		}
	}

	/** Keeps a message received for the user of the family (unread); its new id. */
	public int insert(String sn, int type, String title, String content, String dateTime, int userId, int familyId) {
		ContentValues cv = new ContentValues();
		// A null serial is stored as an empty string, and a new message is written with flag 0.
		cv.put("sn", sn == null ? "" : sn);
		cv.put("type", type);
		cv.put("title", title);
		cv.put("content", content);
		cv.put("date_time", dateTime);
		cv.put("flag", 0);
		cv.put("family_id", familyId);
		cv.put("r_user_id", userId);
		// SQLiteDatabase.insert returns -1 when the row can't be written, so the caller gets -1 in
		// that case.
		return (int) helper.getDatabase().insert(TABLE, null, cv);
	}

	public void updateFlag(int id, byte flag) {
		ContentValues cv = new ContentValues();
		cv.put("flag", flag);
		helper.getDatabase().update(TABLE, cv, "id=?", new String[] { String.valueOf(id) });
	}

	public void delete(int id) {
		helper.getDatabase().delete(TABLE, "id=?", new String[] { String.valueOf(id) });
	}

	public void close() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}

	private static Information read(Cursor c) {
		return new Information(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
				(byte) c.getInt(5), c.getString(6));
	}
}
