/*
 * Creates and migrates the app's local SQLite schema through Android's SQLiteOpenHelper. The
 * framework calls onCreate for a new file and onUpgrade when the stored version is below the one
 * given to the constructor, which defaults to 16. onCreate builds the current tables inside one
 * transaction. onUpgrade runs a single branch chosen by the old version, and each branch repeats
 * every step needed to go from that version to 16, including a copy-and-rename rebuild of
 * tb_user_info through tb_temp_user_info. The table methods that onCreate and onUpgrade call use
 * CREATE TABLE IF NOT EXISTS, so calling one for a table that already exists changes nothing.
 */
package com.lorviren.view.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorviren.view.utils.Log;

public class SmartHomeDbHelper extends SQLiteOpenHelper {
	/**
	 * Static and final, so one array object is shared by every helper instance and every thread;
	 * it holds no bytes, so only its identity can matter to code that uses it.
	 */
	public static final byte[] lock=new byte[]{};
	/**
	 * Schema version used by the two-argument constructor. It has to equal the highest version
	 * onUpgrade handles, which is 16 because the last branch tests oldVersion < 16; raising it
	 * without adding steps to every branch lets the stored version move up while the schema stays
	 * the same.
	 */
	private static int defaultVersion=16;
	
	String notes="";
	
	/**
	 * Main constructor, to which the other two delegate. SQLiteOpenHelper opens the file lazily,
	 * so no table work happens here; onCreate or onUpgrade first run when getWritableDatabase or
	 * getReadableDatabase is called.
	 */
	public SmartHomeDbHelper(Context context, String name,  SQLiteDatabase.CursorFactory factory,	int version) {
		super(context, name, factory, version);
		Log.d("========SmartHomeHelper===name="+name);
	}

	/**
	 * Opens name at defaultVersion with the default cursor factory, passed as null.
	 */
	public SmartHomeDbHelper(Context context, String name) {
		this(context, name,  null, defaultVersion);
	}

	/**
	 * Lets the caller choose the version. A value above 16 reaches onUpgrade with an oldVersion
	 * that matches no branch, and a value below the stored one goes to onDowngrade, which this
	 * class does not override.
	 */
	public SmartHomeDbHelper(Context context, String name, int version) {
		this(context, name,  null, version);
	}

	/**
	 * Called by the framework when the database file has no version yet. Every statement runs in
	 * one transaction: if any throws, setTransactionSuccessful is skipped and endTransaction rolls
	 * back the tables already created, while the exception is only printed.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("========onCreate===name=");
		db.beginTransaction();
		try {
			// The tables declare no foreign keys, so the order of these calls carries no
			// dependency between tables.
			createUserInfoTable(db);
			createIrTable(db);
			createDeviceStatusTable(db);
			createRoomTable(db);
			createDeviceTable(db);
			createDeviceTypeTable(db);
			createRemoteControllerTable(db);
			createDeviceBrandTable(db);
			createDeviceModelTable(db);
			// tb_remote_controller already exists from the call a few lines above, so IF NOT
			// EXISTS makes this call change nothing.
			createRemoteControllerTable(db);
			createKeyTable(db);
			createInfoTable(db);
			createProfilesTable(db);
			createProfilesActionTable(db);
			createJssTestTable(db);
			createJssLastInputTable(db);
			createControlRcRecordTable(db);
			createUploadRecordTable(db);
			createUploadLinkRecordTable(db);
			createDownloadRecordTable(db);
			createDownloadLinkRecordTable(db);
			createFtpSettingTable(db);
			createIpcVideoRecordTable(db);
			createDoorLockTable(db);
			createIpcDefaultLinkTypeTable(db);
			createIpcLinkTypeTable(db);
			// Reached only when every call above returned without throwing; without this mark
			// endTransaction would discard every table created above.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Ends the transaction on both paths, since the catch above does not rethrow and control
		// always reaches this line.
		db.endTransaction();
	}

	/**
	 * Returns the writable database, opening it and running onCreate or onUpgrade first when the
	 * file is new or older than the version given to the constructor.
	 */
	public SQLiteDatabase getWritableDb(){
		return getWritableDatabase();
	}
	
	/**
	 * Full current shape of tb_user_info, which a fresh install gets directly and an upgraded
	 * database reaches through the rebuild plus the ALTER statements in onUpgrade.
	 * UNIQUE(user_name) makes a second row with the same user_name fail on insert, and the
	 * AUTOINCREMENT id is assigned by SQLite and never reuses a value freed by a deleted row.
	 */
	public void createUserInfoTable(SQLiteDatabase db) {
		Log.d("========create_user_info_table====");
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_user_info(" +
				"id 				INTEGER PRIMARY KEY AUTOINCREMENT," +
				"user_id 			INTEGER," +
				"user_name 		VARCHAR(60)," +
				"user_pwd 		VARCHAR(60)," +
				"family_id 		INT," +
				"family_name		VARCHAR(50)," +
				"user_head_ico 	VARCHAR(255)," +
				"router_addr 		VARCHAR(60)," +
				"router_sn 		VARCHAR(60)," +
				"sex 				TINYINT DEFAULT 0," +
				"age				SMALLINT," +
				"birthday			VARCHAR(25)," +
				"phone_number 	VARCHAR(15)," +
				"email 			VARCHAR(60)," +
				"permission 		INT," +
				"note 			VARCHAR(255)," +
				"update_time		VARCHAR(50)," +
				"nickname			VARCHAR(50)," +
				"jss_phone		VARCHAR(20)," +
				"is_remember_pwd	TINYINT DEFAULT 0," +
				"isEnablePush     TINYINT DEFAULT 1," +
				"server_ip		VARCHAR(255) DEFAULT \"\"," +
				"isEnableGesture  TINYINT DEFAULT -1," +
				"gesture			VARCHAR(60) DEFAULT \"\"," +
				"gesture_errs		TINYINT DEFAULT 0," +
				"gesture_stealth	TINYINT DEFAULT 1," +
				"push_duration	INT DEFAULT 1," +
				"is_allow_granted TINYINT DEFAULT 1," +
				"custom_push_sound VARCHAR(255) DEFAULT \"\"," +
				"custom_push_sound_name VARCHAR(255) DEFAULT \"\"," +
				"UNIQUE(user_name)" +
				")");
		Log.d("=====After===create_user_info_table====");
	}
	
	/**
	 * Copy target for rebuildUserInfoTable. It holds only the 21 columns after id that the rebuild
	 * copies, ending at server_ip; the gesture, push duration, grant and push sound columns are
	 * left out, and the upgrade branches add them afterwards with ALTER TABLE. Its column list and
	 * the ContentValues keys in rebuildUserInfoTable have to stay in step.
	 */
	public void createTempUserInfoTable(SQLiteDatabase db) {
		Log.d("========create_user_info_table====");
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_temp_user_info(" +
				"id 				INTEGER PRIMARY KEY AUTOINCREMENT," +
				"user_id 			INTEGER," +
				"user_name 		VARCHAR(60)," +
				"user_pwd 		VARCHAR(60)," +
				"family_id 		INT," +
				"family_name		VARCHAR(50)," +
				"user_head_ico 	VARCHAR(255)," +
				"router_addr 		VARCHAR(60)," +
				"router_sn 		VARCHAR(60)," +
				"sex 				TINYINT DEFAULT 0," +
				"age				SMALLINT," +
				"birthday			VARCHAR(25)," +
				"phone_number 	VARCHAR(15)," +
				"email 			VARCHAR(60)," +
				"permission 		INT," +
				"note 			VARCHAR(255)," +
				"update_time		VARCHAR(50)," +
				"nickname			VARCHAR(50)," +
				"jss_phone		VARCHAR(20)," +
				"is_remember_pwd	TINYINT DEFAULT 0," +
				"isEnablePush     TINYINT DEFAULT 1," +
				"server_ip		VARCHAR(255) DEFAULT \"\"," +
				"UNIQUE(user_name)" +
				")");
		Log.d("=====After===create_user_info_table====");
	}

	/**
	 * The id is INT PRIMARY KEY, which SQLite does not treat as an alias for the rowid, so SQLite
	 * generates no id values and the caller supplies them. Most other columns default to 0 or an
	 * empty string, so rows inserted without them read back those values rather than null.
	 * update_time, is_online, delta_time and ir_code are also added by ALTER in the older upgrade
	 * branches.
	 */
	public void createIrTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_ir(" +
				"id 				INT PRIMARY KEY," +
				"type				INT DEFAULT 0," +
				"ir_serial_number VARCHAR(60) DEFAULT \"\"," +
				"ir_name 			VARCHAR(60) DEFAULT \"\"," +
				"name_2			VARCHAR(50) DEFAULT \"\"," +
				"name_3			VARCHAR(50) DEFAULT \"\"," +
				"ir_hidden_flag 	tinyint default 0," +
				"family_id		INT," +
				"room_id			INT DEFAULT 0," +
				"status_1			INT DEFAULT 0," +
				"status_2			INT DEFAULT 0," +
				"status_3			INT DEFAULT 0," +
				"status_4			INT DEFAULT 0," +
				"status_5			INT DEFAULT 0," +
				"status_6			INT DEFAULT 0," +
				"status_7			INT DEFAULT 0," +
				"status_8			INT DEFAULT 0," +
				"update_time		VARCHAR(25) DEFAULT \"\"," +
				"is_online		TINYINT DEFAULT 0," +
				"delta_time		INT DEFAULT 0," +
				"ir_code 			TEXT DEFAULT \"\"" +
				")");
	}

	/**
	 * No primary key or unique constraint is declared, so the same id or device_sn can be stored
	 * in many rows; updates and deletes have to match rows by their column values.
	 */
	public void createDeviceStatusTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_device_status(" +
				"id 		INT," +
				"device_type	INT," +
				"device_sn	VARCHAR(50)," +
				"action_type	INT," +
				"route_pos	INT," +
				"value		INT," +
				"addtion_1	VARCHAR(255)," +	
				"update_time	VARCHAR(20)" +			
				")");
	}
	
	/**
	 * The id is supplied by the caller, since INT PRIMARY KEY is not a rowid alias; no onUpgrade
	 * branch creates or alters this table, so its columns must match those of any older database
	 * being upgraded.
	 */
	public void createRoomTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_room(" +
				"id			INT PRIMARY KEY," +
				"name			VARCHAR(60)," +
				"family_id	INT," +
				"ir_sn		VARCHAR(60)," +
				"ico			VARCHAR(255)" +
				")");
	}

	/**
	 * No onUpgrade branch creates or alters this table, so a column added here reaches fresh
	 * installs only, unless an ALTER statement is also added to every upgrade branch.
	 */
	public void createRemoteControllerTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_remote_controller(" +
				"id 				INT PRIMARY\u3000KEY," +
				"rc_name 			VARCHAR(100)," +
				"rc_pic  			VARCHAR(200)," +
				"original_rc_id 	INT," +
				"user_id			INT," +
				"update_time 		VARCHAR(50)," +
				"pages 			INT" +
				")");
	}
	
	/**
	 * Layout columns default to -1 and font columns to 14, 0 and 'sp', so rows inserted without
	 * them read back those values. No onUpgrade branch touches tb_key, so a column added here
	 * exists only on fresh installs unless every upgrade branch also adds it by ALTER.
	 */
	public void createKeyTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_key(" +
				"id 			INT PRIMARY\u3000KEY," +
				"code_type 	TINYINT DEFAULT 0," +
				"key_code 	VARCHAR(512)," +
				"key_code2 	VARCHAR(512)," +
				"rc_id 		INT," +
				"key_name 	VARCHAR(60)," +
				"property_type 	INT," +
				"original_id 	INT," +
				"property_id  INT," +
				"key_type 		TINYINT DEFAULT 0," +
				"left 			FLOAT DEFAULT -1," +
				"top 				FLOAT DEFAULT -1," +
				"right 			FLOAT DEFAULT -1," +
				"bottom 			FLOAT DEFAULT -1," +
				"width 			INT DEFAULT -1," +
				"height 			INT DEFAULT -1," +
				"realW 			INT DEFAULT -1," +
				"realH 			INT DEFAULT -1," +
				"ico_type 		TINYINT DEFAULT 0," +
				"ico_direction 	TINYINT DEFAULT 1," +
				"ico 				VARCHAR(255)," +
				"bg_type 			TINYINT DEFAULT 0," +
				"key_bg			VARCHAR(255)," +
				"page 			INT DEFAULT 0," +
				"text_bg			TINYINT DEFAULT 0," +
				"refresh_list		VARCHAR(100)," +
				"font_size		INT DEFAULT 14,"+
				"font_color		INT DEFAULT 0," +
				"font_unit		VARCHAR(10) DEFAULT 'sp'," +
				"font_style		VARCHAR(100),"+
				"is_square		TINYINT DEFAULT 0"+
				")");
	}

	public void createKeyPropertyTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tb_key_propery(" +
				"id 				INT PRIMARY\u3000KEY," +
				"key_id 			INT" +
				"key_type 		TINYINT DEFAULT 0," +
				"left 			INT DEFAULT -1," +
				"top 				INT DEFAULT -1," +
				"right 			INT DEFAULT -1," +
				"bottom 			INT DEFAULT -1," +
				"width 			INT DEFAULT -1," +
				"height 			INT DEFAULT -1," +
				"realW 			INT DEFAULT -1," +
				"realH 			INT DEFAULT -1," +
				"ico_type 		TINYINT DEFAULT 0," +
				"ico_direction 	TINYINT DEFAULT 1," +
				"ico 				VARCHAR(255)," +
				"bg_type 			TINYINT DEFAULT 0," +
				"key_bg			VARCHAR(255)," +
				"page 			INT DEFAULT 0" +
				")");
	}
	
	/**
	 * family_id is in this CREATE and is also added by ALTER in the branches for old versions 1 to
	 * 6, so a fresh install and an upgraded database end with the same columns.
	 */
	public void createDeviceTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_device(" +
				"id 				INT PRIMARY\u3000KEY," +
				"device_name 		VARCHAR(100)," +
				"rc_id			INT," +
				"room_id 			INT," +
				"type_id 			INT," +
				"family_id		INT" +
				")");
	}
	
	/**
	 * Three columns and no upgrade step; like the other tables here it declares no foreign key, so
	 * nothing in the schema ties user_id to tb_user_info.
	 */
	public void createDeviceTypeTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_device_type(" +
				"id 				INT PRIMARY\u3000KEY," +
				"type_name 		VARCHAR(60)," +
				"user_id			INT" + 
				")");
	}
	
	/**
	 * Only an id and two description columns; no onUpgrade branch creates or alters it.
	 */
	public void createDeviceBrandTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_device_brand(" +
				"id 				INT PRIMARY\u3000KEY," +
				"description_cn 	VARCHAR(60)," +
				"description_en 	VARCHAR(60)" +
				")");
	}
	
	/**
	 * The id is INTEGER PRIMARY KEY, the rowid alias, so an insert without id gets the next rowid.
	 * Without AUTOINCREMENT, an id freed by deleting the highest row can be handed out again.
	 */
	public void createDeviceModelTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_device_model(" +
				"id 						INTEGER PRIMARY KEY," +
				"type_id 					INT," +
				"brand_id 				INT," +
				"description 				VARCHAR(60)," +
				"ref_pic_direction_path 	VARCHAR(200)," +
				"rc_id 					INT" +
				")");
	}
	
	/**
	 * allow_family_id and family_name are in this CREATE for fresh installs and are added by ALTER
	 * in every branch for old versions up to 13; sn is added in every branch up to 14. A fresh
	 * install and an upgraded database therefore end with the same twelve columns.
	 */
	public void createInfoTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_info(" +
				"id			INTEGER PRIMARY KEY AUTOINCREMENT," +
				"sn			VARCHAR(20) DEFAULT \"\"," +
				"type 		INTEGER," +
				"title 		VARCHAR(50)," +
				"content 		VARCHAR(255)," +
				"date_time 	VARCHAR(30)," +
				"flag 		TINYINT DEFAULT 0," +
				"family_id 	INTEGER," +
				"r_user_id 	INTEGER," +
				"r_user_name 	INTEGER," +
				"allow_family_id INTEGER DEFAULT 0," +
				"family_name  VARCHAR(255) DEFAULT \"\"" +
				")");
	}

	/**
	 * The id is the INTEGER PRIMARY KEY rowid alias and status starts at 0. No foreign keys are
	 * declared, so nothing in the schema removes tb_profiles_action rows when a row here is
	 * deleted.
	 */
	public void createProfilesTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_profiles(" +
				"id		 INTEGER PRIMARY KEY," +
				"name		 VARCHAR(15)," +
				"ico		 VARCHAR(50)," +
				"time		 VARCHAR(20)," +
				"week 	 INTEGER," +
				"family_id INTEGER," +
				"status	 TINYINT DEFAULT 0" +
				")");
	}
	
	/**
	 * Rows inserted without ir_type get 224; the three relative_time columns are plain integers,
	 * and the schema enforces no unit or range on them.
	 */
	public void createProfilesActionTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_profiles_action(" +
				"id				 INTEGER PRIMARY KEY," +
				"profiles_id		 INTEGER," +
				"device_type		 INTEGER," +
				"device_id		 INTEGER," +
				"action			 INTEGER," +
				"addition_0		 INTEGER," +
				"addition_1		 VARCHAR(60)," +
				"relative_time	 INTEGER," +
				"device_name		 VARCHAR(100)," +
				"action_name		 VARCHAR(60)," +
				"relative_time_1	 INTEGER," +
				"relative_time_2	 INTEGER," +
				"ir_type			 INTEGER DEFAULT 224" +
				")");
	}
	
	/**
	 * Both status and handle_status start at 0 for rows inserted without them; the other columns
	 * stay null until set.
	 */
	public void createJssTestTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_jss_test(" +
				"id				 INTEGER PRIMARY KEY," +
				"user_id		 	 INTEGER," +
				"cc_sn		 	 VARCHAR(60)," +
				"status		 	 INTEGER DEFAULT 0," +
				"update_time		 VARCHAR(20)," +
				"notes		     VARCHAR(50)," +
				"handler		 	 VARCHAR(255)," +
				"handle_status	 INTEGER DEFAULT 0," +
				"handle_time		 VARCHAR(20)," +
				"handle_notes		 VARCHAR(255)" +
				")");
	}
	
	/**
	 * The AUTOINCREMENT id is the only key; user_id and cc_sn carry no unique constraint, so the
	 * same pair can be stored more than once. The branch for version 1 also creates this table.
	 */
	public void createJssLastInputTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_jss_last_input(" +
				"id				 INTEGER PRIMARY KEY AUTOINCREMENT," +
				"user_id		 	 INTEGER," +
				"cc_sn		 	 VARCHAR(60)" +
				")");
	}
	
	/**
	 * is_power is in this CREATE and is added by ALTER only in the branches for old versions 4 to
	 * 7. The branches for versions 1 to 3 get it through their call to this method instead, so
	 * they must not also run the ALTER, which would fail on an existing column.
	 */
	public void createControlRcRecordTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_control_rc_record(" +
				"id				 INTEGER PRIMARY KEY AUTOINCREMENT," +
				"device_id		 INTEGER," +
				"tag				 INTEGER," +
				"step				 INTEGER," +
				"is_power			 INTEGER DEFAULT 0," +
				"update_time		 VARCHAR(20)" +
				")");
	}
	
	/**
	 * key is a TEXT PRIMARY KEY, so there is one row per key and inserting an existing key fails.
	 * Sizes are stored as text, so sorting or comparing them in SQL works on strings, not numbers.
	 */
	public void createUploadRecordTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_upload_record(" +
				"key TEXT PRIMARY KEY," +
				"to_path	TEXT DEFAULT \"\"," +
				"is_folder TINYINT DEFAULT 0," +
				"total_size	VARCHAR(100) DEFAULT \"\"," +
				"transfer_size VARCHAR(100) DEFAULT \"\"," +
				"update_date VARCHAR(25) DEFAULT \"\"," +
				"action TINYINT DEFAULT 0," +
				"user_id INTEGER" +
				")");
	}
	
	/**
	 * Keyed by from_path instead of key, so several rows can share one key value while each source
	 * path appears only once.
	 */
	public void createUploadLinkRecordTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_upload_link_record(" +
				"key TEXT DEFAULT \"\"," +
				"from_path TEXT PRIMARY KEY," +
				"to_path	TEXT DEFAULT \"\"," +
				"is_folder TINYINT DEFAULT 0," +
				"total_size	VARCHAR(100) DEFAULT \"\"," +
				"transfer_size VARCHAR(100) DEFAULT \"\"," +
				"update_date VARCHAR(25) DEFAULT \"\"," +
				"action TINYINT DEFAULT 0" +
				")");
	}
	
	/**
	 * Same layout as tb_upload_record, with key declared VARCHAR(1024); SQLite does not enforce
	 * declared lengths, so longer keys are still stored.
	 */
	public void createDownloadRecordTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_download_record(" +
				"key VARCHAR(1024) PRIMARY KEY," +
				"to_path	TEXT DEFAULT \"\"," +
				"is_folder TINYINT DEFAULT 0," +
				"total_size	VARCHAR(100) DEFAULT \"\"," +
				"transfer_size VARCHAR(100) DEFAULT \"\"," +
				"update_date VARCHAR(25) DEFAULT \"\"," +
				"action TINYINT DEFAULT 0," +
				"user_id INTEGER" +
				")");
	}
	
	/**
	 * Same layout as tb_upload_link_record, keyed by from_path.
	 */
	public void createDownloadLinkRecordTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_download_link_record(" +
				"key TEXT DEFAULT \"\"," +
				"from_path TEXT PRIMARY KEY," +
				"to_path	TEXT DEFAULT \"\"," +
				"is_folder TINYINT DEFAULT 0," +
				"total_size	VARCHAR(100) DEFAULT \"\"," +
				"transfer_size VARCHAR(100) DEFAULT \"\"," +
				"update_date VARCHAR(25) DEFAULT \"\"," +
				"action TINYINT DEFAULT 0" +
				")");
	}
	
	/**
	 * user_id is the INTEGER PRIMARY KEY, so each user has at most one settings row and a second
	 * insert for the same user_id fails.
	 */
	public void createFtpSettingTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_ftp_setting(" +
				"user_id INTEGER PRIMARY KEY," +
				"is_wifi TINYINT DEFAULT 0," +
				"save_path TEXT DEFAULT \"\"," +
				"is_view_img TINYINT DEFAULT 1" +
				")");
	}
	
	/**
	 * total_size, dsize and curr_progress are text columns that start as the string 0, so parsing
	 * them as numbers works on rows inserted without them.
	 */
	public void createIpcVideoRecordTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_ipc_video_record(" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"ipc_sn VARCHAR(60) DEFAULT \"0\"," +
				"name VARCHAR(50)," +
				"name2 VARCHAR(50)," +
				"total_size VARCHAR(100) DEFAULT \"0\"," +
				"dsize VARCHAR(100) DEFAULT \"0\"," +
				"update_time VARCHAR(30)," +
				"dstatus INTEGER DEFAULT 0," +
				"curr_progress VARCHAR(100) DEFAULT \"0\"," +
				"user_id INTEGER DEFAULT 0,"+
				"local_path VARCHAR(255)" +
				")");
	} 
	
	/**
	 * serial_number is the primary key, so each lock appears once; lock1 to lock8 start at 0 and
	 * lock_type at 1.
	 */
	public void createDoorLockTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_door_lock(" +
				"serial_number VARCHAR(20) PRIMARY KEY," +
				"lock_type TINYINT DEFAULT 1," +
				"lock1		 TINYINT DEFAULT 0," +
				"lock2		 TINYINT DEFAULT 0," +
				"lock3		 TINYINT DEFAULT 0," +
				"lock4		 TINYINT DEFAULT 0," +
				"lock5		 TINYINT DEFAULT 0," +
				"lock6		 TINYINT DEFAULT 0," +
				"lock7		 TINYINT DEFAULT 0," +
				"lock8		 TINYINT DEFAULT 0," +
				"addition		 VARCHAR(60)" +
				")");
	}
	
	/**
	 * userId carries no unique constraint, so more than one row per user can exist. Every upgrade
	 * branch creates this table and tb_ipc_linke_type.
	 */
	public void createIpcDefaultLinkTypeTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_ipc_default_linke_type(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"userId INTEGER,"+
				"linkType TINYINT DEFAULT 0" +
				")");
	} 
	
	/**
	 * ipcSn carries no unique constraint, so one ipcSn can have many rows, told apart only by the
	 * generated _id.
	 */
	public void createIpcLinkTypeTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_ipc_linke_type(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"ipcSn VARCHAR(60) DEFAULT \"\"," +
				"linkType TINYINT DEFAULT 0," +
				"dateTime VARCHAR(20)," +
				"time INTEGER" +
				")");
	} 
	
	/**
	 * Only one branch runs, the first whose test oldVersion passes, so each branch lists every
	 * step from its version to 16. Example: oldVersion 14 fails the tests up to < 14, enters the <
	 * 15 branch, adds tb_info.sn and creates the two IPC link-type tables. ALTER TABLE ADD COLUMN
	 * fails when the column already exists, so a branch may add only columns its version lacks,
	 * and a new schema step has to go into every branch.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("====onUpgrade====oldVersion===="+oldVersion+"===newVersion=="+newVersion);
		
		// One transaction covers the whole branch: a failing statement rolls back every ALTER and
		// create done so far, and the rethrow below keeps the database at its old version.
		db.beginTransaction();
		try {
			// The framework calls onCreate instead of onUpgrade for a file with no version, so
			// this branch serves databases at version 1.
			if (oldVersion < 2) {
				createJssLastInputTable(db);
				// Has to run before rebuildUserInfoTable, which reads is_remember_pwd without a -1
				// guard, so the column must already exist in tb_user_info.
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN is_remember_pwd TINYINT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN update_time VARCHAR(25) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN is_online TINYINT DEFAULT 0");
				createControlRcRecordTable(db);
	    		// The rebuilt table holds columns only up to server_ip, so the gesture, push and
	    		// sound columns are added after the rebuild by the ALTERs below; running those
	    		// ALTERs before it would lose them with the dropped table.
	    		rebuildUserInfoTable(db);
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN delta_time INT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_device ADD COLUMN family_id INT DEFAULT 0");
	    		createUploadRecordTable(db);
	    		createUploadLinkRecordTable(db);
	    		createDownloadRecordTable(db);
	    		createDownloadLinkRecordTable(db);
	    		createFtpSettingTable(db);
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN ir_code TEXT DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN isEnableGesture TINYINT DEFAULT -1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture VARCHAR(60) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_errs TINYINT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_stealth TINYINT DEFAULT 1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN push_duration INT DEFAULT 1");
				createIpcVideoRecordTable(db);
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN is_allow_granted TINYINT DEFAULT 1");
				createDoorLockTable(db);
				db.execSQL("ALTER TABLE tb_info ADD COLUMN allow_family_id INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN family_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN sn VARCHAR(20) DEFAULT \"\"");
				createIpcDefaultLinkTypeTable(db);
				createIpcLinkTypeTable(db);
			}else if (oldVersion < 3) {
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN update_time VARCHAR(25) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN is_online TINYINT DEFAULT 0");
				createControlRcRecordTable(db);
	    		rebuildUserInfoTable(db);
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN delta_time INT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_device ADD COLUMN family_id INT DEFAULT 0");
	    		createUploadRecordTable(db);
	    		createUploadLinkRecordTable(db);
	    		createDownloadRecordTable(db);
	    		createDownloadLinkRecordTable(db);
	    		createFtpSettingTable(db);
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN ir_code TEXT DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN isEnableGesture TINYINT DEFAULT -1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture VARCHAR(60) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_errs TINYINT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_stealth TINYINT DEFAULT 1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN push_duration INT DEFAULT 1");
				createIpcVideoRecordTable(db);
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN is_allow_granted TINYINT DEFAULT 1");
				createDoorLockTable(db);
				db.execSQL("ALTER TABLE tb_info ADD COLUMN allow_family_id INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN family_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN sn VARCHAR(20) DEFAULT \"\"");
				createIpcDefaultLinkTypeTable(db);
				createIpcLinkTypeTable(db);
			}else if (oldVersion < 4) {
				createControlRcRecordTable(db);
	    		rebuildUserInfoTable(db);
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN delta_time INT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_device ADD COLUMN family_id INT DEFAULT 0");
	    		createUploadRecordTable(db);
	    		createUploadLinkRecordTable(db);
	    		createDownloadRecordTable(db);
	    		createDownloadLinkRecordTable(db);
	    		createFtpSettingTable(db);
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN ir_code TEXT DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN isEnableGesture TINYINT DEFAULT -1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture VARCHAR(60) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_errs TINYINT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_stealth TINYINT DEFAULT 1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN push_duration INT DEFAULT 1");
				createIpcVideoRecordTable(db);
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN is_allow_granted TINYINT DEFAULT 1");
				createDoorLockTable(db);
				db.execSQL("ALTER TABLE tb_info ADD COLUMN allow_family_id INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN family_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN sn VARCHAR(20) DEFAULT \"\"");
				createIpcDefaultLinkTypeTable(db);
				createIpcLinkTypeTable(db);
			}else if (oldVersion < 5) {
	    		rebuildUserInfoTable(db);
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN delta_time INT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_device ADD COLUMN family_id INT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_control_rc_record ADD COLUMN is_power INT DEFAULT 0");
				Log.d("=====sdfsdfkj");
	    		createUploadRecordTable(db);
	    		createUploadLinkRecordTable(db);
	    		createDownloadRecordTable(db);
	    		createDownloadLinkRecordTable(db);
	    		createFtpSettingTable(db);
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN ir_code TEXT DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN isEnableGesture TINYINT DEFAULT -1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture VARCHAR(60) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_errs TINYINT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_stealth TINYINT DEFAULT 1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN push_duration INT DEFAULT 1");
				createIpcVideoRecordTable(db);
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN is_allow_granted TINYINT DEFAULT 1");
				createDoorLockTable(db);
				db.execSQL("ALTER TABLE tb_info ADD COLUMN allow_family_id INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN family_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN sn VARCHAR(20) DEFAULT \"\"");
				createIpcDefaultLinkTypeTable(db);
				createIpcLinkTypeTable(db);
			}else if (oldVersion < 6) {
	    		rebuildUserInfoTable(db);
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN delta_time INT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_device ADD COLUMN family_id INT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_control_rc_record ADD COLUMN is_power INT DEFAULT 0");
	    		createUploadRecordTable(db);
	    		createUploadLinkRecordTable(db);
	    		createDownloadRecordTable(db);
	    		createDownloadLinkRecordTable(db);
	    		createFtpSettingTable(db);
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN ir_code TEXT DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN isEnableGesture TINYINT DEFAULT -1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture VARCHAR(60) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_errs TINYINT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_stealth TINYINT DEFAULT 1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN push_duration INT DEFAULT 1");
				createIpcVideoRecordTable(db);
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN is_allow_granted TINYINT DEFAULT 1");
				createDoorLockTable(db);
				db.execSQL("ALTER TABLE tb_info ADD COLUMN allow_family_id INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN family_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN sn VARCHAR(20) DEFAULT \"\"");
				createIpcDefaultLinkTypeTable(db);
				createIpcLinkTypeTable(db);
			}else if (oldVersion < 7) {
				db.execSQL("ALTER TABLE tb_device ADD COLUMN family_id INT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_control_rc_record ADD COLUMN is_power INT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN server_ip VARCHAR(255) DEFAULT \"\"");
	    		createUploadRecordTable(db);
	    		createUploadLinkRecordTable(db);
	    		createDownloadRecordTable(db);
	    		createDownloadLinkRecordTable(db);
	    		createFtpSettingTable(db);
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN ir_code TEXT DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN isEnableGesture TINYINT DEFAULT -1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture VARCHAR(60) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_errs TINYINT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_stealth TINYINT DEFAULT 1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN push_duration INT DEFAULT 1");
				createIpcVideoRecordTable(db);
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN is_allow_granted TINYINT DEFAULT 1");
				createDoorLockTable(db);
				db.execSQL("ALTER TABLE tb_info ADD COLUMN allow_family_id INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN family_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN sn VARCHAR(20) DEFAULT \"\"");
				createIpcDefaultLinkTypeTable(db);
				createIpcLinkTypeTable(db);
			}else if (oldVersion < 8) {
				db.execSQL("ALTER TABLE tb_control_rc_record ADD COLUMN is_power INT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN server_ip VARCHAR(255) DEFAULT \"\"");
	    		createUploadRecordTable(db);
	    		createUploadLinkRecordTable(db);
	    		createDownloadRecordTable(db);
	    		createDownloadLinkRecordTable(db);
	    		createFtpSettingTable(db);
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN ir_code TEXT DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN isEnableGesture TINYINT DEFAULT -1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture VARCHAR(60) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_errs TINYINT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_stealth TINYINT DEFAULT 1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN push_duration INT DEFAULT 1");
				createIpcVideoRecordTable(db);
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN is_allow_granted TINYINT DEFAULT 1");
				createDoorLockTable(db);
				db.execSQL("ALTER TABLE tb_info ADD COLUMN allow_family_id INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN family_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN sn VARCHAR(20) DEFAULT \"\"");
				createIpcDefaultLinkTypeTable(db);
				createIpcLinkTypeTable(db);
			}else if (oldVersion < 9) {
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN server_ip VARCHAR(255) DEFAULT \"\"");
	    		createUploadRecordTable(db);
	    		createUploadLinkRecordTable(db);
	    		createDownloadRecordTable(db);
	    		createDownloadLinkRecordTable(db);
	    		createFtpSettingTable(db);
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN ir_code TEXT DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN isEnableGesture TINYINT DEFAULT -1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture VARCHAR(60) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_errs TINYINT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_stealth TINYINT DEFAULT 1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN push_duration INT DEFAULT 1");
				createIpcVideoRecordTable(db);
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN is_allow_granted TINYINT DEFAULT 1");
				createDoorLockTable(db);
				db.execSQL("ALTER TABLE tb_info ADD COLUMN allow_family_id INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN family_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN sn VARCHAR(20) DEFAULT \"\"");
				createIpcDefaultLinkTypeTable(db);
				createIpcLinkTypeTable(db);
			}else if (oldVersion < 10) {
	    		createUploadRecordTable(db);
	    		createUploadLinkRecordTable(db);
	    		createDownloadRecordTable(db);
	    		createDownloadLinkRecordTable(db);
	    		createFtpSettingTable(db);
				db.execSQL("ALTER TABLE tb_ir ADD COLUMN ir_code TEXT DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN isEnableGesture TINYINT DEFAULT -1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture VARCHAR(60) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_errs TINYINT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_stealth TINYINT DEFAULT 1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN push_duration INT DEFAULT 1");
				createIpcVideoRecordTable(db);
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN is_allow_granted TINYINT DEFAULT 1");
				createDoorLockTable(db);
				db.execSQL("ALTER TABLE tb_info ADD COLUMN allow_family_id INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN family_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN sn VARCHAR(20) DEFAULT \"\"");
				createIpcDefaultLinkTypeTable(db);
				createIpcLinkTypeTable(db);
			}else if (oldVersion < 11) {
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN isEnableGesture TINYINT DEFAULT -1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture VARCHAR(60) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_errs TINYINT DEFAULT 0");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN gesture_stealth TINYINT DEFAULT 1");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN push_duration INT DEFAULT 1");
				createIpcVideoRecordTable(db);
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN is_allow_granted TINYINT DEFAULT 1");
				createDoorLockTable(db);
				db.execSQL("ALTER TABLE tb_info ADD COLUMN allow_family_id INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN family_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN sn VARCHAR(20) DEFAULT \"\"");
				createIpcDefaultLinkTypeTable(db);
				createIpcLinkTypeTable(db);
			}else if (oldVersion < 12) {
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN is_allow_granted TINYINT DEFAULT 1");
				createDoorLockTable(db);
				db.execSQL("ALTER TABLE tb_info ADD COLUMN allow_family_id INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN family_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN sn VARCHAR(20) DEFAULT \"\"");
				createIpcDefaultLinkTypeTable(db);
				createIpcLinkTypeTable(db);
			}else if (oldVersion < 13) {
				createDoorLockTable(db);
				db.execSQL("ALTER TABLE tb_info ADD COLUMN allow_family_id INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN family_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN sn VARCHAR(20) DEFAULT \"\"");
				createIpcDefaultLinkTypeTable(db);
				createIpcLinkTypeTable(db);
			}else if (oldVersion < 14) {
				db.execSQL("ALTER TABLE tb_info ADD COLUMN allow_family_id INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN family_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_user_info ADD COLUMN custom_push_sound_name VARCHAR(255) DEFAULT \"\"");
				db.execSQL("ALTER TABLE tb_info ADD COLUMN sn VARCHAR(20) DEFAULT \"\"");
				createIpcDefaultLinkTypeTable(db);
				createIpcLinkTypeTable(db);
			}else if (oldVersion < 15) {
				db.execSQL("ALTER TABLE tb_info ADD COLUMN sn VARCHAR(20) DEFAULT \"\"");
				createIpcDefaultLinkTypeTable(db);
				createIpcLinkTypeTable(db);
			}else if (oldVersion < 16) {
				createIpcDefaultLinkTypeTable(db);
				createIpcLinkTypeTable(db);
			}
			// Commits the chosen branch; an oldVersion of 16 or more matches no branch and commits
			// an empty transaction.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// The failure is logged and rethrown, so opening fails and the caller sees the exception.
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			// Runs on success and on the rethrow path alike, so the transaction is always ended.
			db.endTransaction();
		}
	}
	
	// Copies the user rows into a freshly created table, then replaces tb_user_info with it.
	public void rebuildUserInfoTable(SQLiteDatabase db){
		// The copy target is created before any row is read; the rename at the end turns it into
		// tb_user_info, so under that name it exists only while this method runs.
		createTempUserInfoTable(db);
		
		String query="SELECT * FROM tb_user_info";	
		// SELECT * returns whatever columns the old table has, which is what lets the index
		// lookups below adapt to older layouts.
		Cursor cursor=db.rawQuery(query,null);
		
		// An empty tb_user_info skips the copy, but the drop and rename below still run, leaving
		// an empty table in the new layout.
		if(cursor.moveToFirst()){
			// getColumnIndex returns -1 for a name the old table lacks. isEnablePush and server_ip
			// came later than the other columns, so they take their defaults when missing.
			int user_id_index=cursor.getColumnIndex("user_id");
			int user_name_index=cursor.getColumnIndex("user_name");
			int user_pwd_index=cursor.getColumnIndex("user_pwd");
			int family_id_index=cursor.getColumnIndex("family_id");
			int family_name_index=cursor.getColumnIndex("family_name");
			int user_head_ico_index=cursor.getColumnIndex("user_head_ico");
			int router_addr_index=cursor.getColumnIndex("router_addr");
			int router_sn_index=cursor.getColumnIndex("router_sn");
			int sex_index=cursor.getColumnIndex("sex");
			int age_index=cursor.getColumnIndex("age");
			int birthday_index=cursor.getColumnIndex("birthday");
			int phone_number_index=cursor.getColumnIndex("phone_number");
			int email_index=cursor.getColumnIndex("email");
			int permission_index=cursor.getColumnIndex("permission");
			int note_index=cursor.getColumnIndex("note");
			int update_time_index=cursor.getColumnIndex("update_time");
			int nickname_index=cursor.getColumnIndex("nickname");
			int jss_phone_index=cursor.getColumnIndex("jss_phone");
			int is_remember_pwd_index=cursor.getColumnIndex("is_remember_pwd");
			int isEnablePush_index=cursor.getColumnIndex("isEnablePush");
			int server_ip_index=cursor.getColumnIndex("server_ip");
			
			
			int user_id,family_id,age,is_remember_pwd,isEnablePush;
			int sex,permission;
			String user_name,user_pwd,family_name,user_head_ico,router_addr,router_sn,birthday,
				phone_number,email,note,update_time,nickname,jss_phone,server_ip;
			
			// One ContentValues is reused for every row; each pass puts the same 21 keys, so every
			// value is overwritten and nothing carries over from the previous row. id is never
			// put, so the temp table assigns fresh ids and the old id values are not kept.
			ContentValues cv=new ContentValues();
			do {
				// getInt returns 0 for a null column and getString returns null, so null text
				// stays null in the copy while a null number becomes 0.
				user_id=cursor.getInt(user_id_index);
				user_name=cursor.getString(user_name_index);
				user_pwd=cursor.getString(user_pwd_index);
				family_id=cursor.getInt(family_id_index);
				family_name=cursor.getString(family_name_index);
				user_head_ico=cursor.getString(user_head_ico_index);
				router_addr=cursor.getString(router_addr_index);
				router_sn=cursor.getString(router_sn_index);
				sex=cursor.getInt(sex_index);
				age=cursor.getInt(age_index);
				birthday=cursor.getString(birthday_index);
				phone_number=cursor.getString(phone_number_index);
				email=cursor.getString(email_index);
				permission=cursor.getInt(permission_index);
				note=cursor.getString(note_index);
				update_time=cursor.getString(update_time_index);
				nickname=cursor.getString(nickname_index);
				jss_phone=cursor.getString(jss_phone_index);
				is_remember_pwd=cursor.getInt(is_remember_pwd_index);
				isEnablePush=isEnablePush_index<0?1:cursor.getInt(isEnablePush_index);
				server_ip=server_ip_index<0?"":cursor.getString(server_ip_index);
				
				cv.put("user_id", user_id);
				cv.put("user_name", user_name);
				cv.put("user_pwd", user_pwd);
				cv.put("family_id", family_id);
				cv.put("family_name", family_name);
				cv.put("user_head_ico", user_head_ico);
				cv.put("router_addr", router_addr);
				cv.put("router_sn", router_sn);
				cv.put("sex", sex);
				cv.put("age", age);
				cv.put("birthday", birthday);
				cv.put("phone_number", phone_number);
				cv.put("email", email);
				cv.put("permission", permission);
				cv.put("note", note);
				cv.put("update_time", update_time);
				cv.put("nickname", nickname);
				cv.put("jss_phone", jss_phone);
				cv.put("is_remember_pwd", is_remember_pwd);
				cv.put("isEnablePush", isEnablePush);
				cv.put("server_ip", server_ip);
				try{
					// insert returns -1 rather than throwing when a constraint fails, so a row
					// whose user_name was already copied is dropped and the first row with that
					// name is kept; the catch keeps any other exception from ending the loop.
					db.insert("tb_temp_user_info",null,cv);
				}catch(Exception e){
					e.printStackTrace();
				}
			} while (cursor.moveToNext());
		}
		// Closed before the table it reads from is dropped.
		cursor.close();
		
		// The drop has to come first, because RENAME TO fails while a table named tb_user_info
		// still exists.
		db.execSQL("DROP TABLE tb_user_info");
		// After the rename the table keeps the temp layout, including its UNIQUE(user_name)
		// constraint.
		db.execSQL("ALTER TABLE tb_temp_user_info RENAME TO tb_user_info");
	}
	
	/**
	 * Closes only a non-null handle, so passing null does nothing; a later getWritableDb call
	 * opens the database again.
	 */
	public void closeDatabase(SQLiteDatabase db){
		if(db!=null){
			db.close();
		}
	}
}
