package com.lorviren.view.control.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.model.table.Door;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The devices the controller holds (0x1011: asked with an empty 0x1011, answered with the list).
 * Body: device count (unsigned short), then per device its serial (string) and type (byte).
 * Devices the controller reports are online, with the time of the report.
 */
public class IR760Parcel extends BaseParcel {
	public ArrayList<Door> doors = new ArrayList<Door>();

	public IR760Parcel() {
	}

	public IR760Parcel(char cmdType) {
		super(cmdType);
	}

	@Override
	protected void readBody(DataInputStream in, int length) throws IOException {
		doors = readDoors(in, length);
	}

	static ArrayList<Door> readDoors(DataInputStream in, int length) throws IOException {
		ArrayList<Door> doors = new ArrayList<Door>();
		int count = length >= 2 ? in.readUnsignedShort() : 0;
		for (int i = 0; i < count; i++) {
			Door door = new Door();
			door.setSn(readString(in));
			door.setName(door.getSn());
			door.setType(in.readByte() & 0xff);
			door.setOnline(true);
			door.setFromSocket(true);
			door.setUpdateTime(com.lorviren.view.utils.DateUtil.getDateTime());
			doors.add(door);
		}
		return doors;
	}

	public static final Parcelable.Creator<IR760Parcel> CREATOR = new Parcelable.Creator<IR760Parcel>() {
		@Override
		public IR760Parcel createFromParcel(Parcel in) {
			IR760Parcel parcel = new IR760Parcel();
			parcel.readFromParcel(in);
			return parcel;
		}

		@Override
		public IR760Parcel[] newArray(int size) {
			return new IR760Parcel[size];
		}
	};
}
