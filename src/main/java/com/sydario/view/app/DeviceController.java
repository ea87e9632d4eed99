package com.sydario.view.app;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.smarthome.BaseDeviceParcel;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.model.table.Room;
import com.lorviren.view.model.table.User;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The devices of the current family for the device screens, and the family's members for the user
 * screens. Lists come from the cloud server (app-json/app_get_irlist_byfamilyid, by device types;
 * app_get_family_member) and are kept in tb_ir, each device with the ways that are on as the
 * controller last reported them; a device is saved, renamed or moved into a room
 * with app_addupdate_ir and deleted with app_del_ir; a member is renamed with pc_set_user_name and
 * taken off the family with app_del_family_member. Results go to the ControllerListener on the
 * main thread (see there), with its statuses: 1 success, 2 a bad reply, 100 no connection, 200 and
 * up the server refused (msg then holds its text).
 */
public class DeviceController {
	static final String TABLE = "tb_ir";
	static final int BAD_REPLY = 2, NO_CONNECTION = 100, REFUSED = 200;
	final String saveUrl = AppConfig.baseUrl + "app-json/app_addupdate_ir";
	final String deleteUrl = AppConfig.baseUrl + "app-json/app_del_ir";
	final String usersUrl = AppConfig.baseUrl + "app-json/app_get_family_member";
	final String userNameUrl = AppConfig.baseUrl + "app-json/pc_set_user_name";
	final String userDeleteUrl = AppConfig.baseUrl + "app-json/app_del_family_member";
	String listUrl = AppConfig.baseUrl + "app-json/app_get_irlist_byfamilyid";

	final Context context;
	ControllerListener listener;
	DbHelper helper;
	NetClient listClient;
	RoomLoader roomLoader;
	final ArrayList<NetClient> clients = new ArrayList<NetClient>();

	public DeviceController(Context context, ControllerListener listener) {
		this.context = context;
		this.listener = listener;
		helper = new DbHelper(context);
	}

	public SQLiteDatabase getDb() {
		return helper == null ? null : helper.getDatabase();
	}

	public void setUrl(String url) {
		listUrl = url;
	}

	/** A first load of the devices of the given types ("49", "65,66", "" for all). */
	public void loadDevices(String types, int code) {
		loadDevices(types, code, true, false);
	}

	/**
	 * @param code the asking screen's list code; the list does not depend on it
	 * @param first true answers with onListLoaded, false (a reload) with onListRefreshed
	 * @param channels true lists a device with several channels once per channel
	 */
	public void loadDevices(String types, int code, boolean first, boolean channels) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("family_id", UserInfo.familyId + ""));
		params.add(new BasicNameValuePair("types", types));
		loadList(listUrl, params, "irlist", first, channels);
	}

	/** The members of the user's family, as a list of User. */
	public void loadUsers(int userId, boolean first) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId + ""));
		loadList(usersUrl, params, "users", first, false);
	}

	void loadList(String url, ArrayList<NameValuePair> params, final String key, final boolean first,
			final boolean channels) {
		if (listClient != null) {
			listClient.cancel();
		}
		listClient = new NetClient(context, url, new NetClient.NetResponseCallback() {
			@Override
			public void onResponse(int status, String body) {
				listClient = null;
				JSONArray list = JSON.getJSONArray(JSON.parse(body), key);
				ArrayList items = null;
				status = replyStatus(status, body);
				if (status == 1 && list == null) {
					status = BAD_REPLY;
				} else if (status == 1) {
					items = key.equals("users") ? readUsers(list) : readDoors(list, channels);
				}
				if (listener == null) {
					return;
				}
				if (first) {
					listener.onListLoaded(status, message(status, body), items);
				} else {
					listener.onListRefreshed(status, message(status, body), items);
				}
			}
		}, params);
	}

	static ArrayList<User> readUsers(JSONArray list) {
		ArrayList<User> users = new ArrayList<User>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = JSON.getJSONObject(list, i);
			User user = new User(JSON.getString(item, "username"));
			user.setId(JSON.getInt(item, "user_id"));
			if (item.has("name")) {
				user.setName(JSON.getString(item, "name"));
			}
			user.setHeadUrl(JSON.getString(item, "head_ico"));
			users.add(user);
		}
		return users;
	}

	ArrayList<Door> readDoors(JSONArray list, boolean channels) {
		ArrayList<Door> doors = new ArrayList<Door>();
		SQLiteDatabase db = getDb();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = JSON.getJSONObject(list, i);
			Door door = new Door();
			door.setId(JSON.getInt(item, "id"));
			door.setSn(JSON.getString(item, "ir_serial_number"));
			door.setName(JSON.getString(item, "ir_name"));
			door.setType(JSON.getInt(item, "type"));
			door.setRoomId(JSON.getInt(item, "room_id"));
			door.setUpdateTime(JSON.getString(item, "update_time"));
			door.setWays(JSON.getInt(item, "state"));
			door.setDoorState(door.wayState(1));
			if (db != null) {
				store(db, door);
			}
			int count = channels && hasChannels(door.getType()) ? door.getType() - 0x40 : 0;
			if (count == 0) {
				doors.add(door);
			}
			for (int channel = 1; channel <= count; channel++) {
				Door part = door.copy();
				part.setChannel(channel);
				part.setDoorState(door.wayState(channel));
				doors.add(part);
			}
		}
		if (db != null) {
			RoomLoader.keepForwarders(db);
		}
		return doors;
	}

	/** Keeps the device in the family's list on the phone (tb_ir). */
	static void store(SQLiteDatabase db, Door door) {
		ContentValues cv = new ContentValues();
		cv.put("id", door.getId());
		cv.put("type", door.getType());
		cv.put("ir_serial_number", door.getSn());
		cv.put("ir_name", door.getName());
		cv.put("family_id", UserInfo.familyId);
		cv.put("room_id", door.getRoomId());
		cv.put("update_time", door.getUpdateTime());
		db.insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Saves a device the controller reports (bound) under the given name: onItemLoaded. */
	public void saveDevice(BaseDeviceParcel parcel, String name) {
		Door door = new Door();
		door.setSn(parcel.getSn());
		door.setType(parcel.getDeviceType() & 0xff);
		door.setName(name);
		save(door, -1, ITEM_SAVED, null);
	}

	/** onItemUpdate with the door, which keeps the old name when the server refuses. */
	public void renameDevice(Door door, String oldName, String newName) {
		door.setName(newName);
		save(door, -1, ITEM_RENAMED, oldName);
	}

	/**
	 * Offers the family's rooms (as the server lists them); the chosen one is saved as the device's
	 * room: onItemRefreshed (also when the rooms can't be had).
	 */
	public void selectRoom(Door door) {
		if (roomLoader != null) {
			roomLoader.release();
		}
		roomLoader = new RoomLoader(context, new RoomChoice(door));
		roomLoader.load(false);
	}

	/** The rooms for selectRoom, shown to choose from once the server's list is in. */
	class RoomChoice implements ControllerListener<Room> {
		final Door door;

		RoomChoice(Door door) {
			this.door = door;
		}

		@Override
		public void onListRefreshed(int status, String msg, final ArrayList<Room> rooms) {
			String[] names = new String[rooms.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = rooms.get(i).getName();
			}
			new AlertDialog.Builder(context).setTitle("选择房间").setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					save(door, rooms.get(which).getId(), ITEM_MOVED, null);
				}
			}).show();
		}

		@Override
		public void onListLoaded(int status, String msg, ArrayList<Room> rooms) {
			if (rooms == null && listener != null) {
				listener.onItemRefreshed(status, msg, door);
			}
		}
	}

	static final int ITEM_SAVED = 0, ITEM_RENAMED = 1, ITEM_MOVED = 2;

	void save(final Door door, final int roomId, final int kind, final String oldName) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("family_id", UserInfo.familyId + ""));
		params.add(new BasicNameValuePair("ir_serial_number", door.getSn()));
		params.add(new BasicNameValuePair("type", door.getType() + ""));
		params.add(new BasicNameValuePair("ir_name", door.getName()));
		if (roomId >= 0) {
			params.add(new BasicNameValuePair("room_id", roomId + ""));
		}
		request(saveUrl, params, new NetClient.NetResponseCallback() {
			@Override
			public void onResponse(int status, String body) {
				JSONObject json = JSON.parse(body);
				status = replyStatus(status, body);
				if (status == 1) {
					door.setId(JSON.getInt(json, "id"));
					door.setRoomId(JSON.getInt(json, "room_id"));
					if (getDb() != null) {
						store(getDb(), door);
						RoomLoader.keepForwarders(getDb());
					}
				} else if (oldName != null) {
					door.setName(oldName);
				}
				if (listener == null) {
					return;
				}
				String msg = message(status, body);
				if (kind == ITEM_SAVED) {
					listener.onItemLoaded(status, msg, door);
				} else if (kind == ITEM_RENAMED) {
					listener.onItemUpdate(status, msg, door);
				} else {
					listener.onItemRefreshed(status, msg, door);
				}
			}
		});
	}

	/** Deletes the device from the family: onItemSuccess. */
	public void deleteDevice(final Door door) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("family_id", UserInfo.familyId + ""));
		params.add(new BasicNameValuePair("ir_serial_number", door.getSn()));
		request(deleteUrl, params, new NetClient.NetResponseCallback() {
			@Override
			public void onResponse(int status, String body) {
				status = replyStatus(status, body);
				if (status == 1 && getDb() != null) {
					getDb().delete(TABLE, "ir_serial_number=?", new String[] { door.getSn() });
				}
				if (listener != null) {
					listener.onItemSuccess(status, message(status, body), door);
				}
			}
		});
	}

	/** The member's shown name: onItemUpdate with the user, renamed once the server takes it. */
	public void renameUser(final User user, final String name) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", user.getId() + ""));
		params.add(new BasicNameValuePair("name", name));
		request(userNameUrl, params, new NetClient.NetResponseCallback() {
			@Override
			public void onResponse(int status, String body) {
				status = replyStatus(status, body);
				if (status == 1) {
					user.setName(name);
				}
				if (listener != null) {
					listener.onItemUpdate(status, message(status, body), user);
				}
			}
		});
	}

	/** The family's owner takes the member off the family: onItemSuccess with the user. */
	public void deleteUser(final User user) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		params.add(new BasicNameValuePair("username", user.getUserName()));
		request(userDeleteUrl, params, new NetClient.NetResponseCallback() {
			@Override
			public void onResponse(int status, String body) {
				status = replyStatus(status, body);
				if (listener != null) {
					listener.onItemSuccess(status, message(status, body), user);
				}
			}
		});
	}

	void request(String url, ArrayList<NameValuePair> params, final NetClient.NetResponseCallback callback) {
		final NetClient[] client = new NetClient[1];
		client[0] = new NetClient(context, url, new NetClient.NetResponseCallback() {
			@Override
			public void onResponse(int status, String body) {
				clients.remove(client[0]);
				callback.onResponse(status, body);
			}
		}, params);
		clients.add(client[0]);
	}

	/** The NetClient status and the server's reply mapped to the listener's statuses. */
	static int replyStatus(int status, String body) {
		if (status != 1) {
			return status == -1 ? NO_CONNECTION : status;
		}
		JSONObject json = JSON.parse(body);
		if (json == null) {
			return BAD_REPLY;
		}
		return JSON.getInt(json, "status") == 1 ? 1 : REFUSED;
	}

	/** The text for a failed status: the server's msg, or the HTTP error. */
	static String message(int status, String body) {
		if (status < REFUSED) {
			return null;
		}
		JSONObject json = JSON.parse(body);
		return json == null ? body : JSON.getString(json, "msg");
	}

	/** [0] the device's type (base 10), [1] its serial number, from the stored list; null if unknown. */
	public String[] getIrInfo(int id) {
		SQLiteDatabase db = getDb();
		if (db == null) {
			return null;
		}
		Cursor c = db.query(TABLE, new String[] { "type", "ir_serial_number" }, "id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			return c.moveToFirst() ? new String[] { String.valueOf(c.getInt(0)), c.getString(1) } : null;
		} finally {
			c.close();
		}
	}

	/** Outlets of types 0x42 to 0x46 have type - 0x40 channels. */
	public static boolean hasChannels(int type) {
		return type >= 0x42 && type <= 0x46;
	}

	public static void showSn(TextView view, Door door) {
		view.setText("SN:" + door.getSn());
	}

	public void release() {
		listener = null;
		if (roomLoader != null) {
			roomLoader.release();
			roomLoader = null;
		}
		if (listClient != null) {
			listClient.cancel();
			listClient = null;
		}
		for (NetClient client : clients) {
			client.cancel();
		}
		clients.clear();
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}
}
