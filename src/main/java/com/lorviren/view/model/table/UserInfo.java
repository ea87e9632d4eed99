package com.lorviren.view.model.table;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.utils.DateUtil;
import com.lorviren.view.utils.Utils;
import com.sydario.view.app.AuthorizatedItem;

/**
 * The signed-in user. The static fields hold the current user's data, load fills them from the
 * user's row in tb_user_info and save writes them back. Which user is current and whether that
 * user stays logged in are kept in the setting "user_info".
 */
public class UserInfo {
	static final String TABLE = "tb_user_info";
	static final String PREFS_NAME = "user_info";
	static final String KEY_CURRENT_USER = "current_user_id";
	static final String KEY_LOGIN = "is_login";

	public static int userId = -1;
	public static String userName;
	/** The current user's password, used for the central-controller login. */
	public static String loginPassword;
	public static int familyId;
	/** Central controller (CC) address and serial number, as the cloud server handed them. */
	public static String routerIp;
	public static String routerSn;
	/** Address of the server the app connects to for the CC session. */
	public static String serverIp;
	public static int menuPosition;
	/** -1 not read yet, 0 logged out, 1 logged in. */
	public static int loginStatus = -1;

	static String familyName;
	static String headUrl;
	static int role;
	static boolean rememberPassword;
	/** isEnableGesture: -1 no pattern set yet, 0 off, 1 on. */
	static int gestureState = -1;
	static byte granted;
	/** Push messages: on or off, kept for how many months, and the sound picked (its url and title). */
	static boolean pushEnabled = true;
	static int pushDuration = 1;
	static String pushSound, pushSoundName;
	/** The permission (power) of a family's owner. */
	static final int ROLE_OWNER = 1;

	private final Context context;
	private DbHelper dbHelper;
	private String password;

	public UserInfo(Context context) {
		this.context = context.getApplicationContext();
	}

	static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private SQLiteDatabase ownDb() {
		if (dbHelper == null) {
			dbHelper = new DbHelper(context);
		}
		return dbHelper.getDatabase();
	}

	/** Id of the user last set as current on this phone, -1 when there is none. */
	public static int getSavedUserId(Context context) {
		return prefs(context).getInt(KEY_CURRENT_USER, -1);
	}

	/** Makes the given user the current one, here and in the setting. */
	public static void setCurrentUser(Context context, int id) {
		prefs(context).edit().putInt(KEY_CURRENT_USER, id).commit();
		userId = id;
	}

	/** Loads the current user through this object's own database connection. */
	public boolean load() {
		return load(ownDb());
	}

	/** Fills the static fields with the current user's row; false when there is none. */
	public boolean load(SQLiteDatabase db) {
		SharedPreferences sp = prefs(context);
		synchronized (UserInfo.class) {
			loginStatus = sp.getBoolean(KEY_LOGIN, false) ? 1 : 0;
			int id = sp.getInt(KEY_CURRENT_USER, -1);
			if (id <= 0 || db == null) {
				return false;
			}
			return loadRow(db, id);
		}
	}

	/** Reads the row of the user now in the static fields again (the one just saved). */
	public boolean reload(SQLiteDatabase db) {
		synchronized (UserInfo.class) {
			if (userId <= 0 || db == null) {
				return load(db);
			}
			return loadRow(db, userId);
		}
	}

	/** Fills the static fields with the given user's row. */
	public boolean loadUser(int id) {
		synchronized (UserInfo.class) {
			return loadRow(ownDb(), id);
		}
	}

	private static boolean loadRow(SQLiteDatabase db, int id) {
		Cursor c = db.query(TABLE, null, "user_id=?", new String[] { String.valueOf(id) }, null, null, "id DESC", "1");
		try {
			if (!c.moveToFirst()) {
				return false;
			}
			userId = id;
			userName = text(c, "user_name");
			loginPassword = text(c, "user_pwd");
			familyId = c.getInt(c.getColumnIndex("family_id"));
			familyName = text(c, "family_name");
			headUrl = text(c, "user_head_ico");
			routerIp = text(c, "router_addr");
			routerSn = text(c, "router_sn");
			serverIp = text(c, "server_ip");
			role = c.getInt(c.getColumnIndex("permission"));
			rememberPassword = c.getInt(c.getColumnIndex("is_remember_pwd")) == 1;
			gestureState = c.getInt(c.getColumnIndex("isEnableGesture"));
			pushEnabled = c.getInt(c.getColumnIndex("isEnablePush")) != 0;
			pushDuration = c.getInt(c.getColumnIndex("push_duration"));
			pushSound = text(c, "custom_push_sound");
			pushSoundName = text(c, "custom_push_sound_name");
			return true;
		} finally {
			c.close();
		}
	}

	private static String text(Cursor c, String column) {
		String value = c.getString(c.getColumnIndex(column));
		return value == null ? "" : value;
	}

	/** Writes the static fields back to the current user's row. */
	public void save() {
		synchronized (UserInfo.class) {
			if (userId <= 0) {
				return;
			}
			ContentValues cv = new ContentValues();
			cv.put("user_id", userId);
			if (userName != null) {
				cv.put("user_name", userName);
			}
			cv.put("user_pwd", password != null ? password : loginPassword);
			cv.put("family_id", familyId);
			cv.put("family_name", familyName);
			cv.put("user_head_ico", headUrl);
			cv.put("router_addr", routerIp);
			cv.put("router_sn", routerSn);
			cv.put("server_ip", serverIp);
			cv.put("permission", role);
			cv.put("isEnableGesture", gestureState);
			SQLiteDatabase db = ownDb();
			int rows = db.update(TABLE, cv, "user_id=?", new String[] { String.valueOf(userId) });
			if (rows == 0 && userName != null) {
				cv.put("update_time", DateUtil.getDateTime());
				db.insert(TABLE, null, cv);
			}
		}
	}

	/**
	 * Stores the user the cloud server has just accepted (its reply's fields) and makes them the
	 * static fields. The row is found by user name.
	 */
	public void saveUser(int id, String name, String pwd, int power, int famId, String famName, String headIcoUrl,
			String ipAddr, String sn, byte gender, short age, String phone, String email, String notes,
			boolean enablePush, boolean rememberPwd, String appServer, boolean allowGranted, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("user_id", id);
		cv.put("user_name", name);
		cv.put("user_pwd", pwd);
		cv.put("permission", power);
		cv.put("family_id", famId);
		cv.put("family_name", famName);
		cv.put("user_head_ico", headIcoUrl);
		cv.put("router_addr", ipAddr);
		cv.put("router_sn", sn);
		cv.put("sex", gender);
		cv.put("age", age);
		cv.put("phone_number", phone);
		cv.put("email", email);
		cv.put("note", notes);
		cv.put("isEnablePush", enablePush ? 1 : 0);
		cv.put("is_remember_pwd", rememberPwd ? 1 : 0);
		cv.put("server_ip", appServer);
		cv.put("is_allow_granted", allowGranted ? 1 : 0);
		cv.put("update_time", DateUtil.getDateTime());
		synchronized (UserInfo.class) {
			upsertByName(db, name, cv);
			userId = id;
			userName = name;
			loginPassword = pwd;
			role = power;
			familyId = famId;
			familyName = famName;
			headUrl = headIcoUrl;
			routerIp = ipAddr;
			routerSn = sn;
			serverIp = appServer;
			rememberPassword = rememberPwd;
			pushEnabled = enablePush;
		}
	}

	private static void upsertByName(SQLiteDatabase db, String name, ContentValues cv) {
		int rows = db.update(TABLE, cv, "user_name=?", new String[] { name });
		if (rows == 0) {
			db.insert(TABLE, null, cv);
		}
	}

	/** Remembers the name and password typed on the login screen. */
	public void saveLoginInfo(SQLiteDatabase db, String name, String pwd, boolean remember) {
		saveCredentials(db, name, pwd, remember, new ContentValues());
	}

	/** Stores an account just registered on this phone. */
	public void saveRegisterInfo(SQLiteDatabase db, String name, String pwd, String phone, boolean remember) {
		ContentValues cv = new ContentValues();
		cv.put("phone_number", phone);
		saveCredentials(db, name, pwd, remember, cv);
	}

	private static void saveCredentials(SQLiteDatabase db, String name, String pwd, boolean remember, ContentValues cv) {
		cv.put("user_name", name);
		cv.put("user_pwd", pwd);
		cv.put("is_remember_pwd", remember ? 1 : 0);
		cv.put("update_time", DateUtil.getDateTime());
		synchronized (UserInfo.class) {
			upsertByName(db, name, cv);
		}
	}

	/** Stores the family and central controller the user has been bound to. */
	public void setFamilyInfo(int id, int famId, String famName, String ipAddr, String sn, int power,
			String server, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("family_id", famId);
		cv.put("family_name", famName);
		cv.put("router_addr", ipAddr);
		cv.put("router_sn", sn);
		cv.put("permission", power);
		cv.put("server_ip", server);
		synchronized (UserInfo.class) {
			db.update(TABLE, cv, "user_id=?", new String[] { String.valueOf(id) });
			if (id == userId) {
				familyId = famId;
				familyName = famName;
				routerIp = ipAddr;
				routerSn = sn;
				role = power;
				serverIp = server;
			}
		}
	}

	/** The users stored on this phone whose names start with the keyword, latest first. */
	public ArrayList<User> findUsers(SQLiteDatabase db, String keyword) {
		ArrayList<User> users = new ArrayList<User>();
		String prefix = keyword == null ? "" : keyword;
		Cursor c = db.query(TABLE, new String[] { "user_name" }, "substr(user_name,1,?)=?",
				new String[] { String.valueOf(prefix.length()), prefix }, null, null, "update_time DESC");
		try {
			while (c.moveToNext()) {
				String name = c.getString(0);
				if (!TextUtils.isEmpty(name)) {
					users.add(new User(name));
				}
			}
		} finally {
			c.close();
		}
		return users;
	}

	/**
	 * The accounts the given user has authorised, as this phone keeps them. The schema has no table
	 * for them, so the phone keeps none and the cloud server's list is the whole list.
	 */
	public static ArrayList<AuthorizatedItem> queryAuthorizatedItems(SQLiteDatabase db, int id) {
		return new ArrayList<AuthorizatedItem>(0);
	}

	private static String column(SQLiteDatabase db, String column, int id) {
		if (db == null) {
			return "";
		}
		Cursor c = db.query(TABLE, new String[] { column }, "user_id=?", new String[] { String.valueOf(id) }, null,
				null, "id DESC", "1");
		try {
			if (c.moveToFirst() && c.getString(0) != null) {
				return c.getString(0);
			}
			return "";
		} finally {
			c.close();
		}
	}

	/** Stored password of the given user, "" when none. */
	public static String getPassword(SQLiteDatabase db, int id) {
		return column(db, "user_pwd", id);
	}

	/** Stored password of the current user. */
	public String getPassword(SQLiteDatabase db) {
		return getPassword(db, userId);
	}

	public void setPassword(String pwd) {
		password = pwd;
	}

	public boolean isRecordPassword() {
		return rememberPassword;
	}

	public String getHeadIcoUrl(SQLiteDatabase db) {
		return column(db, "user_head_ico", userId);
	}

	public String getHeadUrl(int id) {
		return column(ownDb(), "user_head_ico", id);
	}

	public String getServerAddress(int id) {
		return column(ownDb(), "server_ip", id);
	}

	/** Nickname of the current user, or the user name when no nickname is set. */
	public String getNickName(SQLiteDatabase db) {
		String nick = column(db, "nickname", userId);
		return TextUtils.isEmpty(nick) ? (userName == null ? "" : userName) : nick;
	}

	/** Age of the current user, 0 when none is stored. */
	public int getAge() {
		String age = column(ownDb(), "age", userId);
		return age.length() == 0 ? 0 : Integer.parseInt(age);
	}

	public String getFamilyName() {
		return familyName == null ? "" : familyName;
	}

	/** The current user's personal signature. */
	public String getNotes() {
		return column(ownDb(), "note", userId);
	}

	/** Stored phone number of the current user, "" when none. */
	public String getPhoneNumber() {
		return column(ownDb(), "phone_number", userId);
	}

	/** Stores one column of the current user's row (a value the cloud server has accepted) and reads the row again. */
	public void update(String column, String value) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		synchronized (UserInfo.class) {
			ownDb().update(TABLE, cv, "user_id=?", new String[] { String.valueOf(userId) });
			loadRow(ownDb(), userId);
		}
	}

	/** Where the user's head image is kept on this phone. */
	public static String getHeadPath(Context context, int id) {
		return Utils.getFilePath(context, "head/" + id + ".png");
	}

	/** True when the current user stays logged in (the stored flag). */
	public boolean isLoggedIn() {
		SharedPreferences sp = prefs(context);
		boolean in = sp.getBoolean(KEY_LOGIN, false) && sp.getInt(KEY_CURRENT_USER, -1) > 0;
		loginStatus = in ? 1 : 0;
		return in;
	}

	public static boolean isLogin() {
		return loginStatus == 1;
	}

	/** Stores at once whether the current user stays logged in for the next start. */
	public void setLoggedIn(boolean in) {
		prefs(context).edit().putBoolean(KEY_LOGIN, in).commit();
		loginStatus = in ? 1 : 0;
	}

	/** The current user's permission (32: test account). */
	public int getRole() {
		return role;
	}

	/** The central controller the current (test) user has just checked. */
	public void setSn(String sn) {
		routerSn = sn;
	}

	/** Stores the controller serial and server address of the current user. */
	public void saveRouter(String sn, String server, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("router_sn", sn);
		cv.put("server_ip", server);
		synchronized (UserInfo.class) {
			db.update(TABLE, cv, "user_id=?", new String[] { String.valueOf(userId) });
			routerSn = sn;
			serverIp = server;
		}
	}

	/** Bound is known from the serial: unbinding forgets it. */
	public void setBound(boolean bound) {
		if (!bound) {
			routerSn = "";
		}
	}

	public void commit() {
		save();
	}

	/** True when the current user is bound to a central controller. */
	public static boolean isCcBound() {
		return !TextUtils.isEmpty(routerSn);
	}

	public static void setGranted(byte value) {
		granted = value;
	}

	/** Gesture lock: -1 no pattern set yet, 0 off, 1 on. */
	public static int getGestureLockState() {
		return gestureState;
	}

	public int getUserId() {
		return userId;
	}

	/** True when the current user owns the family (the one who bound its controller). */
	public static boolean isFamilyOwner() {
		return role == ROLE_OWNER;
	}

	public boolean isPushEnabled() {
		return pushEnabled;
	}

	public int getPushDuration() {
		return pushDuration;
	}

	public static String getPushSound() {
		return pushSound;
	}

	public static String getPushSoundName() {
		return pushSoundName;
	}

	public void setPushEnabled(boolean enabled) {
		ContentValues cv = new ContentValues();
		cv.put("isEnablePush", enabled ? 1 : 0);
		update(cv);
		pushEnabled = enabled;
	}

	public void setPushDuration(int months) {
		ContentValues cv = new ContentValues();
		cv.put("push_duration", months);
		update(cv);
		pushDuration = months;
	}

	public void setPushSound(String url, String name) {
		ContentValues cv = new ContentValues();
		cv.put("custom_push_sound", url);
		cv.put("custom_push_sound_name", name);
		update(cv);
		pushSound = url;
		pushSoundName = name;
	}

	/** Leaves the family: no family and no controller any more. */
	public void leaveFamily() {
		familyId = 0;
		familyName = "";
		routerSn = "";
		save();
	}

	private void update(ContentValues cv) {
		synchronized (UserInfo.class) {
			ownDb().update(TABLE, cv, "user_id=?", new String[] { String.valueOf(userId) });
		}
	}

	/** Closes this object's own database connection. */
	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}

	public void release() {
		close();
	}
}
