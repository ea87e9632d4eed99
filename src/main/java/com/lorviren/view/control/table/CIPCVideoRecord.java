/*
 * Keeps a local per-user, per-device table of video recording files and their download state in
 * tb_ipc_video_record. Queries select rows by user id and device serial, optionally narrowed by a
 * name range or an update-time range, and turn each row into an IPCVideoRecord. syncRecordsInRange
 * reconciles an incoming list against the local rows in one transaction: insertRecords adds names
 * that are new and deleteRecordList removes names that are gone. Other methods update single
 * columns or rows, read the download progress, or clear the table.
 */
package com.lorviren.view.control.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lorviren.view.model.table.IPCVideoRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ipc录像记录数据库类
 */

public class CIPCVideoRecord {

    /**
     * 查询某段时间指定ipc设备录像记录
     */
    public ArrayList<IPCVideoRecord> queryRecords(SQLiteDatabase dbDatabase, String strIpcSn, String strStartTime, String strEndTime, int nUserId) {

        // Never null: invalid input, a closed database or a failed query all give an empty list,
        // which syncRecordsInRange treats like having no local rows.
        ArrayList<IPCVideoRecord> ipcRecordList = new ArrayList<IPCVideoRecord>();
        Cursor cursor = null;

        try {

            if (dbDatabase == null || TextUtils.isEmpty(strIpcSn)) {
                return ipcRecordList;
            }

            ArrayList<String> argList = new ArrayList<String>();

            // The user id is concatenated as an int; the serial and all time values are bound, so
            // argList must stay in the same order as the placeholders.
            String strSql = "SELECT * FROM tb_ipc_video_record WHERE user_id=" + nUserId + " AND ipc_sn=? ";
            argList.add(strIpcSn);

            // Time filters compare the name column as text: with only a start S, names beginning
            // with S are kept; with only an end E, names beginning with E; with both, names from S
            // + "000000.avi" through E + "246060.avi" inclusive.
            if (!TextUtils.isEmpty(strStartTime)) {

                if (TextUtils.isEmpty(strEndTime)) {
                    strSql += " AND name like ?";
                    argList.add(strStartTime + "%");
                } else {
                    strStartTime += "000000.avi";
                    strSql += " AND name>=?";
                    argList.add(strStartTime);
                }
            }

            // strStartTime was extended above and is still non-empty here, so the range branch
            // runs only when both values were given.
            if (!TextUtils.isEmpty(strEndTime) && !TextUtils.isEmpty(strStartTime)) {

                strEndTime += "246060.avi";

                strSql += " AND name<=?";
                argList.add(strEndTime);
            } else if (!TextUtils.isEmpty(strEndTime)) {

                strSql += " AND name like ?";
                argList.add(strEndTime + "%");
            }

            // Rows come back in descending text order of name.
            strSql += " ORDER BY name DESC";

            // Checked after the SQL is built; a closed database returns the empty list without
            // querying.
            if (!dbDatabase.isOpen()) {
                return ipcRecordList;
            }

            cursor = dbDatabase.rawQuery(strSql, argList.toArray(new String[argList.size()]));
            System.out.println("====sql===" + strSql + "=====count==" + cursor.getCount());

            if (cursor.moveToFirst()) {

                int nIdIndex = cursor.getColumnIndex("id");
                int nNameIndex = cursor.getColumnIndex("name");
                int nName2Index = cursor.getColumnIndex("name2");
                int nTotalIndex = cursor.getColumnIndex("total_size");
                int nDSizeIndex = cursor.getColumnIndex("dsize");
                int nUpdateTimeIndex = cursor.getColumnIndex("update_time");
                int nStatusIndex = cursor.getColumnIndex("dstatus");
                int nProgressIndex = cursor.getColumnIndex("curr_progress");

                int nLocalPathIndex = cursor.getColumnIndex("local_path");

                do {

                    IPCVideoRecord ipcRecord = new IPCVideoRecord();

                    ipcRecord.setId(cursor.getInt(nIdIndex));
                    ipcRecord.setName(cursor.getString(nNameIndex));
                    ipcRecord.setName2(cursor.getString(nName2Index));
                    // Size, downloaded size and progress are read as text and parsed in base 10; a
                    // null or non-numeric value throws, the catch prints it, and the rows already
                    // added are still returned.
                    ipcRecord.setTotalSize(Long.valueOf(cursor.getString(nTotalIndex), 10));
                    ipcRecord.setDownloadSize(Long.valueOf(cursor.getString(nDSizeIndex), 10));
                    ipcRecord.setUpdateTime(cursor.getString(nUpdateTimeIndex));
                    // Only the low eight bits of the stored status are kept.
                    ipcRecord.setStatus((byte) cursor.getInt(nStatusIndex));
                    ipcRecord.setProgress(Long.valueOf(cursor.getString(nProgressIndex), 10));
                    // The user id comes from the argument, which the WHERE clause already matched
                    // against the row.
                    ipcRecord.setUserId(nUserId);
                    ipcRecord.setLocalPath(cursor.getString(nLocalPathIndex));

                    ipcRecordList.add(ipcRecord);

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return ipcRecordList;
    }

    /**
     * 查询某段时间指定ipc设备录像记录   key为文件名称
     */
    public HashMap<String, IPCVideoRecord> queryRecordMap(SQLiteDatabase dbDatabase, String strIpcSn, String strStartTime, String strEndTime, int nUserId) {

        // Also never null; a closed database makes rawQuery throw, and the catch leaves the map
        // empty.
        HashMap<String, IPCVideoRecord> ipcRecordMap = new HashMap<String, IPCVideoRecord>();
        Cursor cursor = null;

        try {

            if (dbDatabase == null || TextUtils.isEmpty(strIpcSn)) {
                return ipcRecordMap;
            }

            ArrayList<String> argList = new ArrayList<String>();

            String strSql = "SELECT * FROM tb_ipc_video_record WHERE user_id=" + nUserId + " AND ipc_sn=? ";
            argList.add(strIpcSn);

            // This range filters update_time as text, inclusive at both ends, with no suffixes
            // added.
            if (!TextUtils.isEmpty(strStartTime)) {

                strSql += " AND update_time>=?";
                argList.add(strStartTime);
            }

            if (!TextUtils.isEmpty(strEndTime)) {

                strSql += " AND update_time<=?";
                argList.add(strEndTime);
            }

            strSql += " ORDER BY update_time DESC";

            cursor = dbDatabase.rawQuery(strSql, argList.toArray(new String[argList.size()]));

            if (cursor.moveToFirst()) {

                int nIdIndex = cursor.getColumnIndex("id");
                int nNameIndex = cursor.getColumnIndex("name");
                int nName2Index = cursor.getColumnIndex("name2");
                int nTotalIndex = cursor.getColumnIndex("total_size");
                int nDSizeIndex = cursor.getColumnIndex("dsize");
                int nUpdateTimeIndex = cursor.getColumnIndex("update_time");
                int nStatusIndex = cursor.getColumnIndex("dstatus");
                int nProgressIndex = cursor.getColumnIndex("curr_progress");

                int nLocalPathIndex = cursor.getColumnIndex("local_path");

                do {

                    IPCVideoRecord ipcRecord = new IPCVideoRecord();

                    ipcRecord.setId(cursor.getInt(nIdIndex));
                    ipcRecord.setName(cursor.getString(nNameIndex));
                    ipcRecord.setName2(cursor.getString(nName2Index));
                    ipcRecord.setTotalSize(Long.valueOf(cursor.getString(nTotalIndex), 10));
                    ipcRecord.setDownloadSize(Long.valueOf(cursor.getString(nDSizeIndex), 10));
                    ipcRecord.setUpdateTime(cursor.getString(nUpdateTimeIndex));
                    ipcRecord.setStatus((byte) cursor.getInt(nStatusIndex));
                    ipcRecord.setProgress(Long.valueOf(cursor.getString(nProgressIndex), 10));
                    ipcRecord.setUserId(nUserId);
                    ipcRecord.setLocalPath(cursor.getString(nLocalPathIndex));

                    // Keyed by file name; rows arrive newest update_time first, so if two rows
                    // share a name, the older one is put last and stays in the map.
                    ipcRecordMap.put(ipcRecord.getName(), ipcRecord);

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ipcRecordMap;
    }

    /**
     * 删除指定ipc设备录像记录
     */
    public int deleteRecords(SQLiteDatabase dbDatabase, String strIpcSn, int nUserId) {

        // -1 signals invalid input; otherwise the result is the number of rows deleted, 0 when
        // none matched.
        if (dbDatabase == null || TextUtils.isEmpty(strIpcSn)) {
            return -1;
        }

        String strWhere = "user_id=" + nUserId + " AND ipc_sn=? ";

        return dbDatabase.delete("tb_ipc_video_record", strWhere, new String[]{strIpcSn});
    }

    /**
     * 同步指定ipc设备录像记录
     */
    public int syncRecords(SQLiteDatabase dbDatabase, String strIpcSn, int nUserId, ArrayList<IPCVideoRecord> ipcRecordList) {
        // Null start and end make queryRecords skip all time filters, so every local row for this
        // user and device is compared and can be deleted.
        return syncRecordsInRange(dbDatabase, strIpcSn, nUserId, ipcRecordList, null, null);
    }

    /**
     * 同步某段时间指定ipc设备录像记录
     */
    public int syncRecordsInRange(SQLiteDatabase dbDatabase, String strIpcSn, int nUserId, ArrayList<IPCVideoRecord> ipcRecordList, String strStartTime, String strEndTime) {

        // An empty incoming list returns -1 before anything else, so this path never clears the
        // local rows; deleteRecords does that. User ids below 1 are also rejected.
        if (dbDatabase == null || TextUtils.isEmpty(strIpcSn) || ipcRecordList == null || ipcRecordList.size() == 0 || nUserId < 1) {
            return -1;
        }

        //查询本地数据库在某时间段录像记录

        ArrayList<IPCVideoRecord> localIpcRecordList = queryRecords(dbDatabase, strIpcSn, strStartTime, strEndTime, nUserId);

        ArrayList<IPCVideoRecord> ipcInsertRecordList = new ArrayList<IPCVideoRecord>();

        ArrayList<IPCVideoRecord> ipcDeleteRecordList = new ArrayList<IPCVideoRecord>();

        // With no local rows both loops are skipped and the whole incoming list is inserted.
        // Example: incoming {a, b} and local {b, c} give inserts {a} and deletes {c}; b keeps its
        // stored columns and isn't refreshed from the incoming record.
        if (localIpcRecordList != null && localIpcRecordList.size() != 0) {

            //遍历插入数组
            for (int i = 0; i < ipcRecordList.size(); i++) {

                IPCVideoRecord ipcRecord1 = ipcRecordList.get(i);

                boolean bHasSame = false;

                // Each loop compares every pair, so 100 incoming against 100 local records is up
                // to 10,000 comparisons.
                for (int j = 0, len = localIpcRecordList.size(); j < len; j++) {

                    IPCVideoRecord ipcRecord2 = localIpcRecordList.get(j);

                    // Names match ignoring case; null records or null names never match, so a null
                    // incoming record is dropped and a local row with a null name is scheduled for
                    // deletion.
                    if (ipcRecord1 != null && ipcRecord2 != null && ipcRecord1.getName() != null && ipcRecord2.getName() != null && ipcRecord1.getName().equalsIgnoreCase(ipcRecord2.getName())) {
                        bHasSame = true;
                        break;
                    }

                }

                if (bHasSame == false && ipcRecord1 != null) {
                    ipcInsertRecordList.add(ipcRecord1);
                }
            }

            //遍历删除数组
            for (int i = 0; i < localIpcRecordList.size(); i++) {

                IPCVideoRecord ipcRecord1 = localIpcRecordList.get(i);

                boolean bHasSame = false;

                for (int j = 0, len = ipcRecordList.size(); j < len; j++) {

                    IPCVideoRecord ipcRecord2 = ipcRecordList.get(j);

                    if (ipcRecord1 != null && ipcRecord2 != null && ipcRecord1.getName() != null && ipcRecord2.getName() != null && ipcRecord1.getName().equalsIgnoreCase(ipcRecord2.getName())) {
                        bHasSame = true;
                        break;
                    }

                }

                if (bHasSame == false && ipcRecord1 != null) {
                    ipcDeleteRecordList.add(ipcRecord1);
                }
            }

            // From here ipcRecordList holds only the new records; the caller's list object is left
            // as it was.
            ipcRecordList = ipcInsertRecordList;
        }


        if (dbDatabase != null && dbDatabase.isOpen()) {

            // Inserts and deletes share one transaction; endTransaction commits only after
            // setTransactionSuccessful, so an exception rolls both back and the method returns -1.
            dbDatabase.beginTransaction();

            try {

                //进行插入
                if (ipcRecordList != null && ipcRecordList.size() > 0) {
                    insertRecords(dbDatabase, strIpcSn, nUserId, ipcRecordList);
                }


                //进行删除
                if (ipcDeleteRecordList != null && ipcDeleteRecordList.size() > 0) {
                    deleteRecordList(dbDatabase, strIpcSn, nUserId, ipcDeleteRecordList);
                }


                dbDatabase.setTransactionSuccessful();
                // Returns 1 even when both lists were empty; the finally block still ends the
                // transaction after this return.
                return 1;

            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            } finally {
                dbDatabase.endTransaction();
            }
        }


        // Reached only when the database is null or closed at this point.
        return -1;
    }

    /**
     * 根据指定用户id和ipc设备sn 更新数据库文件大小和更新时间
     */
    public int updateTotalSizes(SQLiteDatabase db, String strIpcSn, int nUserId, ArrayList<IPCVideoRecord> serverList) {

        // Unlike the sync path, a user id of 0 passes this check.
        if (db == null || serverList == null || nUserId < 0 || TextUtils.isEmpty(strIpcSn)) {
            return 0;
        }

        int result = 0;

        int count = serverList.size();
        for (int i = 0; i < count; i++) {

            ContentValues val = new ContentValues();
            val.put("total_size", serverList.get(i).getTotalSize());
            val.put("update_time", serverList.get(i).getUpdateTime());

            String strWhere = "user_id=" + nUserId + " AND name=? AND ipc_sn=? ";

            // Each record updates the rows with its name for this user and device; records with no
            // local match add 0 to the sum.
            result += db.update("tb_ipc_video_record", val, strWhere, new String[]{String.valueOf(serverList.get(i).getName()), strIpcSn});
        }

        return result;
    }

    /**
     * 删除指定数据库记录列表
     */
    public int deleteRecordList(SQLiteDatabase db, String strIpcSn, int nUserId, ArrayList<IPCVideoRecord> deleteItems) {

        if (db == null || deleteItems == null || nUserId < 0 || TextUtils.isEmpty(strIpcSn)) {
            return 0;
        }

        int result = 0;
        int count = deleteItems.size();

        for (int i = 0; i < count; i++) {

            // If the database closes partway, deletion stops and the count so far is returned.
            if (db == null || !db.isOpen()) {
                break;
            }

            String where = "user_id=" + nUserId + " AND name=? AND ipc_sn=? ";

            result += db.delete("tb_ipc_video_record", where, new String[]{String.valueOf(deleteItems.get(i).getName()), strIpcSn});
        }


        return result;
    }

    /**
     * 插入指定数据库记录列表
     */
    public int insertRecords(SQLiteDatabase db, String strIpcSn, int nUserId, ArrayList<IPCVideoRecord> insertList) {

        if (db == null || insertList == null || nUserId < 0 || TextUtils.isEmpty(strIpcSn)) {
            return 0;
        }

        // Null entries are skipped and each insert's row id is ignored, so 1 comes back even if
        // SQLite rejects a row; 0 comes back if the database closes partway, leaving earlier
        // inserts unless a surrounding transaction rolls them back.
        int size = insertList.size();
        for (int i = 0; i < size; i++) {

            ContentValues cv = new ContentValues();
            IPCVideoRecord manageItem = insertList.get(i);

            if (manageItem != null) {

                cv.put("name", manageItem.getName());
                cv.put("ipc_sn", strIpcSn);
                cv.put("name2", manageItem.getName2());
                cv.put("total_size", manageItem.getTotalSize());
                cv.put("dsize", manageItem.getDownloadSize());
                cv.put("update_time", manageItem.getUpdateTime());
                cv.put("dstatus", manageItem.getStatus());
                cv.put("curr_progress", manageItem.getProgress());
                cv.put("user_id", nUserId);
                cv.put("local_path", manageItem.getLocalPath());

                if (db == null || !db.isOpen()) {
                    return 0;
                }
                db.insert("tb_ipc_video_record", null, cv);
            }
        }

        return 1;
    }


    /**
     * 根据指定Id 更新数据库记录
     */
    public int updateRecord(SQLiteDatabase db, String strIpcSn, int nUserId, IPCVideoRecord record) {

        if (db == null || nUserId < 1 || record == null || TextUtils.isEmpty(strIpcSn)) {
            return -1;
        }

        int nResult = -1;

        ContentValues cv = new ContentValues();
        cv.put("name", record.getName());
        cv.put("name2", record.getName2());
        cv.put("total_size", record.getTotalSize());
        cv.put("dsize", record.getDownloadSize());
        cv.put("update_time", record.getUpdateTime());
        cv.put("dstatus", record.getStatus());
        cv.put("curr_progress", record.getProgress());
        cv.put("user_id", nUserId);
        cv.put("local_path", record.getLocalPath());


        // Matched by row id together with user and serial; user_id is written back with the same
        // value it is matched on.
        String strWhere = "user_id=" + nUserId + " AND id=" + record.getId() + " AND ipc_sn=? ";

        // -1 means invalid input or a closed database; otherwise it's the number of rows changed.
        if (db != null && db.isOpen()) {
            nResult = db.update("tb_ipc_video_record", cv, strWhere, new String[]{strIpcSn});
        }

        return nResult;
    }

    /**
     * 更新录像下载百分比
     */
    public int updateProgress(SQLiteDatabase dbDatabase, String strIpcSn, String strFileName, int nUserId, int nPercent) {

        // Returns -1 for invalid input, otherwise the rows changed for this name; the percent is
        // stored as given, with no range check.
        if (dbDatabase == null || !dbDatabase.isOpen() || TextUtils.isEmpty(strIpcSn)) {
            return -1;
        }

        int lResult = -1;

        ContentValues cv = new ContentValues(1);
        cv.put("curr_progress", nPercent);

        System.out.println("=update_ipc_record_percent===percent==" + nPercent);

        String strWhere = "user_id=" + nUserId + " AND name=? AND ipc_sn=? ";

        lResult = dbDatabase.update("tb_ipc_video_record", cv, strWhere, new String[]{String.valueOf(strFileName), strIpcSn});

        return lResult;
    }

    /**
     * 获取录像下载百分比
     */
    public int getProgress(SQLiteDatabase dbDatabase, String strIpcSn, String strFileName, int nUserId) {

        Cursor cursor = null;
        // Returned for invalid input, no matching row or an unparsable value, the same as real
        // zero progress.
        int nProgress = 0;

        if (TextUtils.isEmpty(strFileName) || dbDatabase == null || !dbDatabase.isOpen() || TextUtils.isEmpty(strIpcSn)) {
            return nProgress;
        }

        String strSql = "SELECT * FROM tb_ipc_video_record WHERE user_id=" + nUserId + " AND name=? AND ipc_sn=? ";

        try {

            cursor = dbDatabase.rawQuery(strSql, new String[]{strFileName, strIpcSn});

            if (cursor.moveToFirst()) {

                int nProgressIndex = cursor.getColumnIndex("curr_progress");

                // The column is read as text and parsed in base 10; only the first matching row
                // counts.
                nProgress = Integer.parseInt(cursor.getString(nProgressIndex), 10);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return nProgress;
    }

    /**
     * Clears the table for every user and device and returns the number of rows deleted, or -1 for
     * a null or closed database.
     */
    public int deleteAll(SQLiteDatabase db) {

        if (db == null || !db.isOpen()) {
            return -1;
        }

        return db.delete("tb_ipc_video_record", null, null);
    }

}
