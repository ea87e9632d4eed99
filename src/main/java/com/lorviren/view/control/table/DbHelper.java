package com.lorviren.view.control.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorviren.view.model.database.SmartHomeDbHelper;
import com.lorviren.view.model.table.UserInfo;

/**
 * Opens the app's database (schema in SmartHomeDbHelper). All DbHelper objects share one open
 * helper; the file is closed when the last of them is closed.
 */
public class DbHelper {
	public static final String DB_NAME = "smart_home.db";

	private static final Object lock = new Object();
	private static SmartHomeDbHelper sharedHelper;
	private static Context sharedContext;
	private static int openCount;

	private final Context context;
	private SmartHomeDbHelper helper;
	private SQLiteDatabase database;

	public DbHelper(Context context) {
		this.context = context.getApplicationContext();
		synchronized (lock) {
			if (sharedHelper == null || sharedContext != this.context) {
				sharedHelper = new SmartHomeDbHelper(this.context, DB_NAME);
				sharedContext = this.context;
				openCount = 0;
			}
			openCount++;
			helper = sharedHelper;
			database = helper.getWritableDb();
		}
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public boolean isOpen() {
		return database != null && database.isOpen();
	}

	public static boolean isOpen(DbHelper helper) {
		return helper != null && helper.isOpen();
	}

	/** Id of the user last set as current on this phone, -1 when there is none. */
	public int currentUserId() {
		return UserInfo.getSavedUserId(context);
	}

	public void close() {
		synchronized (lock) {
			if (database == null) {
				return;
			}
			database = null;
			if (helper != sharedHelper) {
				helper = null;
				return;
			}
			helper = null;
			openCount--;
			if (openCount <= 0) {
				sharedHelper.close();
				sharedHelper = null;
				sharedContext = null;
				openCount = 0;
			}
		}
	}
}
