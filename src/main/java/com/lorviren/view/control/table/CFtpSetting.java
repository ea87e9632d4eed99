package com.lorviren.view.control.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorviren.view.model.table.FtpSetting;

/**
 * Reads and writes tb_ftp_setting, one row per user.
 */
public class CFtpSetting {

	/** The user's row, or null when there is none. */
	public FtpSetting querySetting(SQLiteDatabase db, int userId) {
		Cursor c = db.query("tb_ftp_setting", null, "user_id=?", new String[] { String.valueOf(userId) },
				null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			FtpSetting setting = new FtpSetting();
			setting.setUserId(userId);
			setting.setWifiOnly(c.getInt(c.getColumnIndex("is_wifi")) == 1);
			setting.setSavePath(c.getString(c.getColumnIndex("save_path")));
			setting.setEnabled(c.getInt(c.getColumnIndex("is_view_img")) == 1);
			return setting;
		} finally {
			c.close();
		}
	}

	/** Writes the row; the row id, or -1 when it failed. */
	public int saveSetting(SQLiteDatabase db, FtpSetting setting) {
		ContentValues cv = new ContentValues();
		cv.put("user_id", setting.getUserId());
		cv.put("is_wifi", setting.isWifiOnly() ? 1 : 0);
		cv.put("save_path", setting.getSavePath());
		cv.put("is_view_img", setting.isEnabled() ? 1 : 0);
		return (int) db.replace("tb_ftp_setting", null, cv);
	}

	public boolean hasSetting(SQLiteDatabase db, int userId) {
		return querySetting(db, userId) != null;
	}
}
