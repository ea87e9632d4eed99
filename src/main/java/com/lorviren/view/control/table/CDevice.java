package com.lorviren.view.control.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads the appliances (tb_device) and their remote's keys (tb_key) for the scene screens.
 */
public class CDevice {

	/**
	 * [0] the appliance's type, [1] its name, [2] the name of the key keyId, [3] the key's type
	 * (1: an on/off key); null when the appliance is not stored. A key not stored leaves [2] and [3]
	 * null.
	 */
	public String[] getDeviceInfo(SQLiteDatabase db, int deviceId, int keyId) {
		String[] info = new String[4];
		Cursor c = db.rawQuery("SELECT type_id, device_name FROM tb_device WHERE id=?", new String[] { String.valueOf(deviceId) });
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			info[0] = c.getString(0);
			info[1] = c.getString(1);
		} finally {
			c.close();
		}
		c = db.rawQuery("SELECT key_name, key_type FROM tb_key WHERE id=?", new String[] { String.valueOf(keyId) });
		try {
			if (c.moveToFirst()) {
				info[2] = c.getString(0);
				info[3] = c.getString(1);
			}
		} finally {
			c.close();
		}
		return info;
	}
}
