/*
 * Stores two kinds of connection-type settings in SQLite: one default value per user id in the
 * default table, and one value per device serial in the device table, which also gets two
 * timestamps from DateUtil. Each save method first runs a has-check query and then picks update or
 * insert, so a key normally ends up with a single row. Readers run a raw query, copy the needed
 * columns and close the cursor in finally. Most methods catch and print exceptions and fall back
 * to 0, false or null, while the device insert and update methods let exceptions reach the caller.
 */
package com.lorviren.view.control.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorviren.view.model.table.IPCLinkType;
import com.lorviren.view.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ipc 设备连接类型数据库类
 */
public class CIPCLinkType {

    //默认连接类型表
    static final String TABLE_DEFAULT_LINK_TYPE = "tb_ipc_default_linke_type";

    /**
     * Column names of the per-user default table; the queries here read and write only the user id
     * and link type columns.
     */
    static final String DEFAULT_COLUMN_ID = "_id";
    static final String DEFAULT_COLUMN_USER_ID = "userId";
    static final String DEFAULT_COLUMN_LINK_TYPE = "linkType";

    //设备连接类型表
    static final String TABLE_LINK_TYPE = "tb_ipc_linke_type";

    /**
     * Column names of the per-device table; ipcSn is the lookup key, and dateTime and time are
     * rewritten on every insert or update.
     */
    static final String COLUMN_ID = "_id";
    static final String COLUMN_IPC_SN = "ipcSn";
    static final String COLUMN_LINK_TYPE = "linkType";
    static final String COLUMN_DATE_TIME = "dateTime";
    static final String COLUMN_TIME = "time";

    //连接类型
    public static final int LINK_TYPE_0 = 0;
    /**
     * The save methods don't check values against these constants, so any int passed in is stored
     * as is.
     */
    public static final int LINK_TYPE_1 = 1;
    public static final int LINK_TYPE_2 = 2;

    //默认连接类型
    public final static int LINK_TYPE_DEFAULT = LINK_TYPE_2;

    /**
     * 查询用户默认连接类型
     */
    public static int getDefaultLinkType(SQLiteDatabase dbDatabase, int nUserId) {

        Cursor cursor = null;
        // Returned when the user has no row or the read fails; this fallback is LINK_TYPE_0, not
        // LINK_TYPE_DEFAULT.
        int nDefaultLinkType = LINK_TYPE_0;

        try {

            // A null or closed database, or a user id of zero or below, returns 0 before any
            // query; the finally block still runs with a null cursor.
            if (dbDatabase == null || !dbDatabase.isOpen() || nUserId <= 0) {
                return LINK_TYPE_0;
            }

            // The user id is an int, so the concatenated text holds only digits;
            // hasDefaultLinkType builds the same WHERE clause.
            String strSql = "SELECT * FROM " + TABLE_DEFAULT_LINK_TYPE + " WHERE userId=" + nUserId;

            cursor = dbDatabase.rawQuery(strSql, null);

            // Only the first matching row is read, so if several rows share a user id the rest are
            // ignored.
            if (cursor.moveToFirst()) {

                int nDefaultLinkTypeIndex = cursor.getColumnIndex(DEFAULT_COLUMN_LINK_TYPE);

                nDefaultLinkType = cursor.getInt(nDefaultLinkTypeIndex);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return nDefaultLinkType;
    }

    /**
     * 保存用户默认连接类型
     */
    public static long saveDefaultLinkType(SQLiteDatabase dbDatabase, int nUserId, int nLinkType) {

        // 0 means invalid input; otherwise the result is either rows changed from update or the
        // new row id from insert (-1 on SQLite failure), so values from the two branches mean
        // different things.
        long lResult = 0;

        if (dbDatabase == null || !dbDatabase.isOpen() || nUserId <= 0) {
            return lResult;
        }

        //存在默认连接类型 则修改  否则插入

        if (hasDefaultLinkType(dbDatabase, nUserId)) {
            // hasDefaultLinkType returns false both for a missing row and for a failed query, so a
            // query failure leads to an insert attempt.
            lResult = updateDefaultLinkType(dbDatabase, nUserId, nLinkType);
        } else {
            lResult = insertDefaultLinkType(dbDatabase, nUserId, nLinkType);
        }


        return lResult;
    }

    /**
     * Inserts without checking for an existing row or an open database, since saveDefaultLinkType
     * does those checks first. The result is the row id from SQLiteDatabase.insert, -1 if SQLite
     * reports a failure, or 0 if an exception is caught.
     */
    public static long insertDefaultLinkType(SQLiteDatabase dbDatabase, int nUserId, int nLinkType) {

        long lResult = 0;

        try {

            ContentValues cv = new ContentValues(2);
            cv.put(DEFAULT_COLUMN_USER_ID, nUserId);
            cv.put(DEFAULT_COLUMN_LINK_TYPE, nLinkType);

            lResult = dbDatabase.insert(TABLE_DEFAULT_LINK_TYPE, null, cv);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lResult;
    }

    /**
     * Updates every row with this user id and returns how many changed; 0 means no row matched or
     * an exception was caught.
     */
    public static int updateDefaultLinkType(SQLiteDatabase dbDatabase, int nUserId, int nLinkType) {

        int lResult = 0;

        try {

            ContentValues cv = new ContentValues(1);
            cv.put(DEFAULT_COLUMN_LINK_TYPE, nLinkType);

            lResult = dbDatabase.update(TABLE_DEFAULT_LINK_TYPE, cv, DEFAULT_COLUMN_USER_ID + "=" + nUserId, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lResult;
    }

    /**
     * Counts matching rows without reading them; any count above zero gives true, and invalid
     * input or a failed query gives false.
     */
    public static boolean hasDefaultLinkType(SQLiteDatabase dbDatabase, int nUserId) {

        Cursor cursor = null;
        boolean bResult = false;

        try {

            if (dbDatabase == null || !dbDatabase.isOpen() || nUserId <= 0) {
                return bResult;
            }

            String strSql = "SELECT * FROM " + TABLE_DEFAULT_LINK_TYPE + " WHERE userId=" + nUserId;

            cursor = dbDatabase.rawQuery(strSql, null);

            if (cursor.getCount() > 0) {

                bResult = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bResult;
    }

    /**
     * 查询ipc设备连接类型
     */
    public static ArrayList<IPCLinkType> getAllLinkTypes(SQLiteDatabase dbDatabase) {

        Cursor cursor = null;
        // Stays null when the database is closed, the table is empty or the query throws, so
        // callers get null rather than an empty list.
        ArrayList<IPCLinkType> linkyTypeList = null;

        try {

            if (dbDatabase == null || !dbDatabase.isOpen()) {
                return linkyTypeList;
            }

            String strSql = "SELECT * FROM " + TABLE_LINK_TYPE;

            cursor = dbDatabase.rawQuery(strSql, null);

            if (cursor.moveToFirst()) {

                int nIpcSnIndex = cursor.getColumnIndex(COLUMN_IPC_SN);
                int nLinkTypeIndex = cursor.getColumnIndex(COLUMN_LINK_TYPE);

                linkyTypeList = new ArrayList<IPCLinkType>(cursor.getCount());

                do {

                    IPCLinkType ipcLinkType = new IPCLinkType();

                    ipcLinkType.setIpcSn(cursor.getString(nIpcSnIndex));
                    ipcLinkType.setLinkType(cursor.getInt(nLinkTypeIndex));

                    linkyTypeList.add(ipcLinkType);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return linkyTypeList;
    }

    /**
     * 查询ipc设备连接类型  键为CAMSN
     */
    public static HashMap<String, IPCLinkType> getLinkTypeMap(SQLiteDatabase dbDatabase) {

        Cursor cursor = null;
        HashMap<String, IPCLinkType> linkyTypeMap = null;

        try {

            if (dbDatabase == null || !dbDatabase.isOpen()) {
                return linkyTypeMap;
            }

            String strSql = "SELECT * FROM " + TABLE_LINK_TYPE;

            cursor = dbDatabase.rawQuery(strSql, null);

            if (cursor.moveToFirst()) {

                int nIpcSnIndex = cursor.getColumnIndex(COLUMN_IPC_SN);
                int nLinkTypeIndex = cursor.getColumnIndex(COLUMN_LINK_TYPE);

                linkyTypeMap = new HashMap<String, IPCLinkType>(cursor.getCount());

                do {

                    IPCLinkType ipcLinkType = new IPCLinkType();

                    ipcLinkType.setIpcSn(cursor.getString(nIpcSnIndex));
                    ipcLinkType.setLinkType(cursor.getInt(nLinkTypeIndex));

                    // Keyed by serial; if two rows share a serial, the row read later replaces the
                    // earlier one.
                    linkyTypeMap.put(ipcLinkType.getIpcSn(), ipcLinkType);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return linkyTypeMap;
    }

    /**
     * 判断某ipc设备是否存在设备连接类型
     */
    public static boolean hasLinkType(SQLiteDatabase dbDatabase, String strIpcSn) {

        Cursor cursor = null;
        boolean bResult = false;

        try {

            if (dbDatabase == null || !dbDatabase.isOpen() || strIpcSn == null) {
                return bResult;
            }

            // The serial is a bound argument, so quotes inside it are compared as text and not
            // parsed as SQL.
            String strSql = "SELECT * FROM " + TABLE_LINK_TYPE + " WHERE " + COLUMN_IPC_SN + "=?";

            cursor = dbDatabase.rawQuery(strSql, new String[]{strIpcSn});

            if (cursor.getCount() > 0) {

                bResult = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bResult;
    }

    /**
     * 保存ipc设备连接类型
     */
    public static long saveLinkType(SQLiteDatabase dbDatabase, String strIpcSn, int nLinkType) {

        long lResult = 0;

        if (dbDatabase == null || !dbDatabase.isOpen() || strIpcSn == null) {
            return lResult;
        }

        // Example: saving type 1 for a serial with no row inserts it with fresh timestamps; saving
        // type 2 for that serial later updates the same row and refreshes both timestamps.
        if (hasLinkType(dbDatabase, strIpcSn)) {  //当前ipc设备已存在连接类型

            //修改
            lResult = updateLinkType(dbDatabase, strIpcSn, nLinkType);
        } else {

            //保存
            lResult = insertLinkType(dbDatabase, strIpcSn, nLinkType);
        }

        return lResult;
    }


    /**
     * Expects a non-null open database, which saveLinkType checks before calling; there is no
     * catch here, so a null database throws to the caller, while SQLite insert failures return -1.
     */
    public static long insertLinkType(SQLiteDatabase dbDatabase, String strIpcSn, int nLinkType) {

        ContentValues cv = new ContentValues(4);
        cv.put(COLUMN_IPC_SN, strIpcSn);
        cv.put(COLUMN_LINK_TYPE, nLinkType);
        cv.put(COLUMN_DATE_TIME, DateUtil.getDateTime());
        cv.put(COLUMN_TIME, DateUtil.getTime());

        return dbDatabase.insert(TABLE_LINK_TYPE, null, cv);
    }


    public static int updateLinkType(SQLiteDatabase dbDatabase, String strIpcSn, int nLinkType) {

        ContentValues cv = new ContentValues(3);
        cv.put(COLUMN_LINK_TYPE, nLinkType);
        cv.put(COLUMN_DATE_TIME, DateUtil.getDateTime());
        cv.put(COLUMN_TIME, DateUtil.getTime());

        // Updates every row with this serial and returns the count changed; both timestamps are
        // refreshed even when the type is unchanged.
        return dbDatabase.update(TABLE_LINK_TYPE, cv, COLUMN_IPC_SN + "=?", new String[]{String.valueOf(strIpcSn)});
    }

}
