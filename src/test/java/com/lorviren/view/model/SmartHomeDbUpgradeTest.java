/*
 * Checks that SmartHomeDbHelper upgrades a hand-built version 5 database file without losing its
 * users. The test writes the old tables directly with SQLiteDatabase, inserts one user, stamps
 * version 5 and closes the file. The helper then opens the same file name, and the row must come
 * back at version 16 with the newer columns holding defaults.
 */
package com.lorviren.view.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorviren.view.model.database.SmartHomeDbHelper;

/**
 * A database file of an older version keeps its users when the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeDbUpgradeTest {

	@Test
	public void userOfAVersion5FileSurvivesTheUpgrade() {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
		old.execSQL("CREATE TABLE tb_user_info(id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER,"
				+ " user_name VARCHAR(60), user_pwd VARCHAR(60), family_id INT, family_name VARCHAR(50),"
				+ " user_head_ico VARCHAR(255), router_addr VARCHAR(60), router_sn VARCHAR(60), sex TINYINT,"
				+ " age SMALLINT, birthday VARCHAR(25), phone_number VARCHAR(15), email VARCHAR(60),"
				+ " permission INT, note VARCHAR(255), update_time VARCHAR(50), nickname VARCHAR(50),"
				+ " jss_phone VARCHAR(20), is_remember_pwd TINYINT DEFAULT 0)");
		old.execSQL("CREATE TABLE tb_ir(id INT PRIMARY KEY, update_time VARCHAR(25), is_online TINYINT)");
		old.execSQL("CREATE TABLE tb_device(id INT, device_name VARCHAR(100))");
		old.execSQL("CREATE TABLE tb_control_rc_record(id INT)");
		old.execSQL("CREATE TABLE tb_info(id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER)");
		old.execSQL("INSERT INTO tb_user_info(user_id, user_name, user_pwd, router_sn) VALUES(5, 'bob', 'pw', 'SN1')");
		// The old file is closed before the helper opens it, so the helper finds version 5 on disk
		// rather than sharing this connection.
		old.setVersion(5);
		old.close();

		SmartHomeDbHelper helper = new SmartHomeDbHelper(context, "old.db");
		SQLiteDatabase db = helper.getWritableDb();
		assertEquals(16, db.getVersion());
		Cursor c = db.rawQuery("SELECT user_name, server_ip, isEnableGesture FROM tb_user_info WHERE user_id=?",
				new String[] { "5" });
		assertTrue(c.moveToFirst());
		assertEquals("bob", c.getString(0));
		// Columns the version 5 schema lacked read back as the defaults the upgrade gives them: an
		// empty server_ip and -1 for isEnableGesture.
		assertEquals("", c.getString(1));
		assertEquals(-1, c.getInt(2));
		c.close();
		helper.close();
	}
}
