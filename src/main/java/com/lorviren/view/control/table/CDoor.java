package com.lorviren.view.control.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorviren.view.model.table.Door;

/**
 * Reads the family's devices (tb_ir: switches, outlets, curtains, door sensors) for the scene screens.
 */
public class CDoor {

	/** The device of that id, or null when it is not stored. */
	public Door findDoor(SQLiteDatabase db, int id) {
		Cursor c = db.rawQuery("SELECT id, ir_serial_number, ir_name, type, room_id FROM tb_ir WHERE id=?",
				new String[] { String.valueOf(id) });
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			Door door = new Door();
			door.setId(c.getInt(0));
			door.setSn(c.getString(1));
			door.setName(c.getString(2));
			door.setType(c.getInt(3));
			door.setRoomId(c.getInt(4));
			return door;
		} finally {
			c.close();
		}
	}
}
