package com.sydario.view.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Room;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Rooms of the current family: kept in tb_room and fetched from the cloud server
 * (app-json/app_get_roominfo_byfamilyid). Results go to the ControllerListener on the main thread:
 * onListLoaded with the stored rooms (or an error status), onListRefreshed with the server's list.
 * Error statuses: below 100 a bad reply, 100 no connection, 200 and up the HTTP status.
 */
public class RoomLoader implements NetClient.NetResponseCallback {
	static final String TABLE = "tb_room";
	static final int BAD_REPLY = 2;
	final String listUrl = AppConfig.baseUrl + "app-json/app_get_roominfo_byfamilyid";

	private final ControllerListener<Room> listener;
	private DbHelper helper;
	private NetClient client;

	public RoomLoader(Context context, ControllerListener<Room> listener) {
		this.listener = listener;
		helper = new DbHelper(context);
	}

	public SQLiteDatabase getDb() {
		return helper == null ? null : helper.getDatabase();
	}

	/**
	 * @param isInit true shows the stored rooms first; the list is then fetched from the server.
	 */
	public void load(boolean isInit) {
		if (isInit) {
			ArrayList<Room> rooms = readRooms();
			listener.onListLoaded(rooms.size() > 0 ? 1 : 0, null, rooms);
		}
		if (client != null) {
			client.cancel();
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("family_id", UserInfo.familyId + ""));
		client = new NetClient(null, listUrl, this, params);
	}

	@Override
	public void onResponse(int status, String body) {
		client = null;
		if (helper == null) {
			return;
		}
		if (status != 1) {
			listener.onListLoaded(status == -1 ? 100 : status, status == -1 ? null : body, null);
			return;
		}
		JSONObject json = JSON.parse(body);
		JSONArray list = json == null ? null : JSON.getJSONArray(json, "rooms");
		if (json == null || JSON.getInt(json, "status") != 1 || list == null) {
			listener.onListLoaded(BAD_REPLY, body, null);
			return;
		}
		ArrayList<Room> rooms = new ArrayList<Room>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = JSON.getJSONObject(list, i);
			Room room = new Room();
			room.setId(JSON.getInt(item, "id"));
			room.setName(JSON.getString(item, "room_name"));
			room.setIcon(JSON.getString(item, "icon"));
			room.setFamilyId(UserInfo.familyId);
			rooms.add(room);
		}
		SQLiteDatabase db = getDb();
		db.beginTransaction();
		try {
			db.delete(TABLE, "family_id=?", new String[] { String.valueOf(UserInfo.familyId) });
			for (Room room : rooms) {
				db.insertWithOnConflict(TABLE, null, values(room), SQLiteDatabase.CONFLICT_REPLACE);
			}
			keepForwarders(db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		listener.onListRefreshed(1, null, rooms);
	}

	ArrayList<Room> readRooms() {
		ArrayList<Room> rooms = new ArrayList<Room>();
		Cursor c = getDb().query(TABLE, new String[] { "id", "name", "ico", "family_id" }, "family_id=?",
				new String[] { String.valueOf(UserInfo.familyId) }, null, null, "id");
		try {
			while (c.moveToNext()) {
				Room room = new Room();
				room.setId(c.getInt(0));
				room.setName(c.getString(1));
				room.setIcon(c.getString(2));
				room.setFamilyId(c.getInt(3));
				rooms.add(room);
			}
		} finally {
			c.close();
		}
		return rooms;
	}

	/**
	 * Each room's IR forwarder (ir_sn, read by the remotes and the scene's key picker): the
	 * forwarder (type 0xE0) that the family's device list keeps in that room (tb_ir).
	 */
	static void keepForwarders(SQLiteDatabase db) {
		db.execSQL("UPDATE tb_room SET ir_sn=(SELECT ir_serial_number FROM tb_ir WHERE room_id=tb_room.id AND type=?) WHERE family_id=?",
				new Object[] { 0xe0, UserInfo.familyId });
	}

	static ContentValues values(Room room) {
		ContentValues cv = new ContentValues();
		cv.put("id", room.getId());
		cv.put("name", room.getName());
		cv.put("ico", room.getIcon());
		cv.put("family_id", room.getFamilyId());
		return cv;
	}

	public void addRoom(Room room) {
		getDb().insertWithOnConflict(TABLE, null, values(room), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void updateRoom(Room room) {
		ContentValues cv = new ContentValues();
		cv.put("name", room.getName());
		cv.put("ico", room.getIcon());
		getDb().update(TABLE, cv, "id=?", new String[] { String.valueOf(room.getId()) });
	}

	public void delete(Room room) {
		getDb().delete(TABLE, "id=?", new String[] { String.valueOf(room.getId()) });
	}

	public void release() {
		if (client != null) {
			client.cancel();
			client = null;
		}
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}
}
