/*
 * Loads a room's devices by starting a DataLoadTask with the current family id and serving as its
 * listener: loadLocalRecords reads tb_device, parseRecords turns the server's JSON into devices,
 * storeRecords replaces the family's rows, and notifyUpdated hands results to the ResultCallback.
 * Rows are stored for the whole family and narrowed to roomId only on the way out. Each start sets
 * refreshing, which picks the callback method, and release detaches the callback, task and
 * database.
 */
package com.sydario.view.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorviren.view.control.smarthome.DataLoadListener;
import com.lorviren.view.control.smarthome.DataLoadTask;
import com.lorviren.view.control.smarthome.LoadDataResult;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Device;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.JSON;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The appliances of a room (all the family's for room -1): those kept in tb_device first, then the
 * cloud server's list (app-json/app_get_device_byfamilyid), which replaces them. A load answers
 * with onListLoaded, a refresh with onListRefreshed; statuses as ControllerListener's.
 */
public class DevicePresenter implements DataLoadListener<Device> {
	static final String TABLE = "tb_device";
	final String listUrl = AppConfig.baseUrl + "app-json/app_get_device_byfamilyid";

	public interface ResultCallback {
		void onListLoaded(int status, String msg, ArrayList<Device> devices);

		void onListRefreshed(int status, String msg, ArrayList<Device> devices);
	}

	final Context context;
	ResultCallback callback;
	/**
	 * -1 keeps every device of the family; any other value keeps only devices whose room id equals
	 * it.
	 */
	final int roomId;
	DbHelper helper;
	DataLoadTask<Device> task;
	/**
	 * Set by start and read when a result arrives, so it follows the most recent start call.
	 */
	boolean refreshing;

	public DevicePresenter(Context context, ResultCallback callback, int roomId) {
		this.context = context;
		this.callback = callback;
		this.roomId = roomId;
		helper = new DbHelper(context);
	}

	public void load() {
		start(true, false);
	}

	/** @param showLocal true answers with the stored appliances first */
	public void refresh(boolean showLocal) {
		start(showLocal, true);
	}

	void start(boolean showLocal, boolean refresh) {
		// Only the latest task should report, so an earlier one is asked to cancel before it is
		// replaced.
		if (task != null) {
			task.cancel(true);
		}
		refreshing = refresh;
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("family_id", UserInfo.familyId + ""));
		task = new DataLoadTask<Device>(context, this, listUrl, showLocal, params);
		task.execute();
	}

	@Override
	public ArrayList<Device> loadLocalRecords() {
		ArrayList<Device> devices = new ArrayList<Device>();
		if (helper == null) {
			return devices;
		}
		// Columns are read by index, so the getters below must follow this projection's order;
		// rows come sorted by id.
		Cursor c = helper.getDatabase().query(TABLE, new String[] { "id", "device_name", "rc_id", "room_id", "type_id" },
				"family_id=?", new String[] { String.valueOf(UserInfo.familyId) }, null, null, "id");
		try {
			while (c.moveToNext()) {
				Device device = new Device();
				device.setDeviceId(c.getInt(0));
				device.setName(c.getString(1));
				device.setRcId(c.getInt(2));
				device.setRoomId(c.getInt(3));
				device.setType(c.getInt(4));
				device.setFamilyId(UserInfo.familyId);
				devices.add(device);
			}
		} finally {
			c.close();
		}
		return ofRoom(devices);
	}

	/**
	 * Returns the given list itself for roomId -1, else a new list; e.g. roomId 3 over rooms [3,
	 * 5, 3] keeps the first and third device.
	 */
	ArrayList<Device> ofRoom(ArrayList<Device> devices) {
		if (roomId == -1) {
			return devices;
		}
		ArrayList<Device> list = new ArrayList<Device>();
		for (Device device : devices) {
			if (device.getRoomId() == roomId) {
				list.add(device);
			}
		}
		return list;
	}

	@Override
	public LoadDataResult parseRecords(String reply) {
		LoadDataResult result = new LoadDataResult();
		JSONObject json = JSON.parse(reply);
		JSONArray list = JSON.getJSONArray(json, "devices");
		result.code = DeviceController.replyStatus(1, reply);
		// A success status without a devices array becomes BAD_REPLY, so the loop below never runs
		// on a null list.
		if (result.code == 1 && list == null) {
			result.code = DeviceController.BAD_REPLY;
		}
		result.message = DeviceController.message(result.code, reply);
		if (result.code == 1) {
			ArrayList<Device> devices = new ArrayList<Device>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = JSON.getJSONObject(list, i);
				Device device = new Device();
				device.setDeviceId(JSON.getInt(item, "device_id"));
				device.setName(JSON.getString(item, "description"));
				device.setType(JSON.getInt(item, "type_id"));
				device.setRoomId(JSON.getInt(item, "room_id"));
				device.setRcId(JSON.getInt(item, "rc_id"));
				device.setFamilyId(UserInfo.familyId);
				devices.add(device);
			}
			// On any status other than 1, data stays null and the callback gets a null list.
			result.data = devices;
		}
		return result;
	}

	@Override
	public void cacheRecords(ArrayList<Device> list) {
		storeRecords(list);
	}

	/** The family's appliances replace the stored ones. */
	@Override
	public boolean storeRecords(ArrayList<Device> list) {
		if (helper == null) {
			return false;
		}
		SQLiteDatabase db = helper.getDatabase();
		// The delete and inserts commit together; an exception before setTransactionSuccessful
		// rolls all of it back and keeps the old rows.
		db.beginTransaction();
		try {
			// Clears every row of the family, not only this room's; an empty list leaves the
			// family with no stored devices.
			db.delete(TABLE, "family_id=?", new String[] { String.valueOf(UserInfo.familyId) });
			for (Device device : list) {
				ContentValues cv = new ContentValues();
				cv.put("id", device.getDeviceId());
				cv.put("device_name", device.getName());
				cv.put("rc_id", device.getRcId());
				cv.put("room_id", device.getRoomId());
				cv.put("type_id", device.getType());
				cv.put("family_id", UserInfo.familyId);
				db.insert(TABLE, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return true;
	}

	@Override
	public void notifyLoaded(Object result) {
		notifyUpdated(result);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void notifyUpdated(Object result) {
		LoadDataResult r = (LoadDataResult) result;
		if (callback == null) {
			return;
		}
		ArrayList<Device> devices = r.data == null ? null : ofRoom((ArrayList<Device>) r.data);
		if (refreshing) {
			callback.onListRefreshed(r.code, r.message, devices);
		} else {
			callback.onListLoaded(r.code, r.message, devices);
		}
	}

	/**
	 * Dropping the callback first means a result that still arrives is ignored; with helper null,
	 * later database calls return an empty list or false.
	 */
	public void release() {
		callback = null;
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}
}
