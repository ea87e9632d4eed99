package com.lorviren.view.control.smarthome;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorviren.view.control.SocketManager;
import com.lorviren.view.control.ThreadPoolManager;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.table.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of one remote of an appliance, and sending them through the room's IR forwarder. The
 * appliance (tb_device: its room and the remote bound to it), the remote (tb_remote_controller)
 * and its keys (tb_key) are read from the database on a worker thread; the room's forwarder serial
 * is tb_room.ir_sn. Results go to the SmartHomeCallback as onStatusChanged(LOADED or SAVED,
 * status) and onStatusChanged(STUDIED, status) after a learn.
 * Load statuses: 1 loaded, -2000 loading, -2 no such appliance, -3 appliance in no room, -4 the
 * room has no IR forwarder, -5 the bound remote does not exist, -6 no remote bound.
 * A key is sent as 0x1016 (forwarder serial, code type, the learned code), answered by 0x1017;
 * a learn is asked for with 0x1012 and its code comes back in 0x1013; 0x1015 tells that the
 * remote changed and it is read again.
 */
public class SmartHomeController {
	public static final int LOADED = 100, SAVED = 101, STUDIED = 102;
	static final byte IDLE = 0, STUDYING = 1;

	final Context context;
	int rcId;
	final int deviceId;
	String rcName;
	boolean nameChanged;
	String remoteSerial;
	SmartHomeCallback callback;
	volatile int loadStatus;
	byte state;
	ArrayList<Key> keyList = new ArrayList<Key>();
	ArrayList<Key> showKeyList = new ArrayList<Key>();
	boolean changed;
	public Key currKey;

	public SmartHomeController(Context context, int rcId, int deviceId, String rcName, SmartHomeCallback callback) {
		this.context = context;
		this.rcId = rcId;
		this.deviceId = deviceId;
		this.rcName = rcName;
		this.callback = callback;
	}

	public void loadData() {
		loadStatus = -2000;
		ThreadPoolManager.getDefault().execute(new Runnable() {
			@Override
			public void run() {
				DbHelper helper = new DbHelper(context);
				try {
					loadStatus = read(helper.getDatabase());
				} finally {
					helper.close();
				}
				notifyStatus(LOADED, loadStatus);
			}
		});
	}

	int read(SQLiteDatabase db) {
		int roomId;
		Cursor c = db.rawQuery("SELECT room_id, rc_id FROM tb_device WHERE id=?", new String[] { String.valueOf(deviceId) });
		try {
			if (!c.moveToFirst()) {
				return -2;
			}
			roomId = c.getInt(0);
			if (rcId <= 0) {
				rcId = c.getInt(1);
			}
		} finally {
			c.close();
		}
		if (roomId <= 0) {
			return -3;
		}
		if (rcId <= 0) {
			return -6;
		}
		c = db.rawQuery("SELECT rc_name FROM tb_remote_controller WHERE id=?", new String[] { String.valueOf(rcId) });
		try {
			if (!c.moveToFirst()) {
				return -5;
			}
			rcName = c.getString(0);
		} finally {
			c.close();
		}
		c = db.rawQuery("SELECT ir_sn FROM tb_room WHERE id=?", new String[] { String.valueOf(roomId) });
		try {
			remoteSerial = c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
		ArrayList<Key> keys = new ArrayList<Key>();
		c = db.rawQuery("SELECT id, property_id, key_name, code_type, key_code FROM tb_key WHERE rc_id=? ORDER BY id",
				new String[] { String.valueOf(rcId) });
		try {
			while (c.moveToNext()) {
				Key key = new Key();
				key.setKeyId(c.getInt(0));
				key.setPropertyId(c.getInt(1));
				key.setName(c.getString(2));
				key.setCodeType((byte) c.getInt(3));
				key.setKeyCode(c.getString(4));
				key.setRcId(rcId);
				keys.add(key);
			}
		} finally {
			c.close();
		}
		synchronized (this) {
			keyList = keys;
			showKeyList = new ArrayList<Key>(keys);
			changed = false;
			nameChanged = false;
		}
		return remoteSerial == null || remoteSerial.trim().length() == 0 ? -4 : 1;
	}

	void notifyStatus(int what, int status) {
		SmartHomeCallback cb = callback;
		if (cb != null) {
			cb.onStatusChanged(what, status);
		}
	}

	public List getKeyList() {
		return keyList;
	}

	/** the keys shown: those not deleted since the last save */
	public List getShowKeyList() {
		return showKeyList;
	}

	public int getRcId() {
		return rcId;
	}

	public String getRcName() {
		return rcName;
	}

	public void setRcName(String name) {
		rcName = name;
		nameChanged = true;
	}

	public int getLoadStatus() {
		return loadStatus;
	}

	public String getRemoteSerial() {
		return remoteSerial;
	}

	public void setState(byte state) {
		this.state = state;
	}

	/** makes the shown key with this property id the current key */
	public void selectKey(int propertyId) {
		for (Key key : showKeyList) {
			if (key.getPropertyId() == propertyId) {
				currKey = key;
				return;
			}
		}
		currKey = null;
	}

	public Key getSelectedKey() {
		return currKey;
	}

	/** a new custom key (negative property id, below the others) on this remote */
	public Key addKey(String name) {
		int propertyId = -1;
		for (Key key : keyList) {
			propertyId = Math.min(propertyId, key.getPropertyId() - 1);
		}
		Key key = new Key();
		key.setName(name);
		key.setRcId(rcId);
		key.setPropertyId(propertyId);
		keyList.add(key);
		showKeyList.add(key);
		changed = true;
		return key;
	}

	public void renameKey(Key key, String name) {
		key.setName(name);
		changed = true;
	}

	public void setCodeType(Key key, byte codeType) {
		key.setCodeType(codeType);
		changed = true;
	}

	public void removeKey(Key key) {
		key.setDeleted(true);
		showKeyList.remove(key);
		if (currKey == key) {
			currKey = null;
		}
		changed = true;
	}

	/**
	 * Writes the remote's name and keys (added, changed, deleted) to the database on a worker
	 * thread: onStatusChanged(SAVED, 1). Returns -1 when nothing changed.
	 */
	public int saveData() {
		if (!changed && !nameChanged) {
			return -1;
		}
		final ArrayList<Key> keys = new ArrayList<Key>(keyList);
		final String name = rcName;
		changed = false;
		nameChanged = false;
		ThreadPoolManager.getDefault().execute(new Runnable() {
			@Override
			public void run() {
				DbHelper helper = new DbHelper(context);
				SQLiteDatabase db = helper.getDatabase();
				try {
					ContentValues rc = new ContentValues();
					rc.put("rc_name", name);
					db.update("tb_remote_controller", rc, "id=?", new String[] { String.valueOf(rcId) });
					for (Key key : keys) {
						write(db, key);
					}
				} finally {
					helper.close();
				}
				synchronized (SmartHomeController.this) {
					for (Key key : keys) {
						if (key.isDeleted()) {
							keyList.remove(key);
						}
					}
				}
				notifyStatus(SAVED, 1);
			}
		});
		return keys.size();
	}

	void write(SQLiteDatabase db, Key key) {
		if (key.isDeleted()) {
			db.delete("tb_key", "id=?", new String[] { String.valueOf(key.getKeyId()) });
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("rc_id", key.getRcId());
		cv.put("property_id", key.getPropertyId());
		cv.put("key_name", key.getName());
		cv.put("code_type", key.getCodeType());
		cv.put("key_code", key.getKeyCode());
		if (key.getKeyId() > 0) {
			db.update("tb_key", cv, "id=?", new String[] { String.valueOf(key.getKeyId()) });
			return;
		}
		Cursor c = db.rawQuery("SELECT IFNULL(MAX(id), 0) + 1 FROM tb_key", null);
		try {
			c.moveToFirst();
			key.setKeyId(c.getInt(0));
		} finally {
			c.close();
		}
		cv.put("id", key.getKeyId());
		db.insert("tb_key", null, cv);
	}

	/** sends the current key: 0 sent, -1 it has no learned code, -2 no IR forwarder */
	public int sendCurrentKey() {
		return currKey == null ? -1 : sendCode(currKey.getPropertyId(), currKey.getCodeType());
	}

	public int sendCode(int propertyId, byte codeType) {
		selectKey(propertyId);
		if (currKey == null || currKey.getKeyCode().length() == 0) {
			return -1;
		}
		if (remoteSerial == null || remoteSerial.trim().length() == 0) {
			return -2;
		}
		SocketManager.dispatchParcel(irParcel('\u1016', codeType, hexToBytes(currKey.getKeyCode())));
		return 0;
	}

	/** the forwarder parcel (0x1012 learn, 0x1016 send) for this remote's forwarder */
	public BaseDeviceParcel irParcel(char cmdType, byte codeType, byte[] code) {
		BaseDeviceParcel parcel = new BaseDeviceParcel(cmdType);
		parcel.setSn(remoteSerial);
		parcel.setCmd(codeType);
		parcel.setData(code);
		return parcel;
	}

	public void startStudy() {
		state = STUDYING;
	}

	public void cancelStudy() {
		state = IDLE;
	}

	/** a learn result (0x1013): status 0 carries the code learned for the current key */
	public void handleStudyResult(BaseParcel parcel) {
		if (state != STUDYING || currKey == null) {
			return;
		}
		byte[] code = parcel instanceof BaseDeviceParcel ? ((BaseDeviceParcel) parcel).getData() : null;
		if (parcel.getStatus() == 0 && code != null && code.length > 0) {
			StringBuilder hex = new StringBuilder();
			for (byte b : code) {
				hex.append(String.format("%02X", b));
			}
			currKey.setKeyCode(hex.toString());
			currKey.setStudyIndex((byte) (currKey.getStudyIndex() + 1));
			changed = true;
		}
		state = IDLE;
		notifyStatus(STUDIED, parcel.getStatus());
	}

	/** the controller tells that the remote changed (0x1015): it is read again */
	public void handleRefreshResult(BaseParcel parcel) {
		if (parcel.getStatus() == 0) {
			loadData();
		}
	}

	static byte[] hexToBytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	public void release() {
		callback = null;
	}
}
