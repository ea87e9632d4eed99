package com.lorviren.view.control.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.model.table.Door;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The cameras the controller holds (0x1009), with the body of IR760Parcel: count, then serial and
 * type of each.
 */
public class IPCParcel extends BaseParcel {
	ArrayList<Door> doors = new ArrayList<Door>();

	public IPCParcel() {
	}

	public IPCParcel(char cmdType) {
		super(cmdType);
	}

	public ArrayList<Door> getDoors() {
		return doors;
	}

	@Override
	protected void readBody(DataInputStream in, int length) throws IOException {
		doors = IR760Parcel.readDoors(in, length);
	}

	public static final Parcelable.Creator<IPCParcel> CREATOR = new Parcelable.Creator<IPCParcel>() {
		@Override
		public IPCParcel createFromParcel(Parcel in) {
			IPCParcel parcel = new IPCParcel();
			parcel.readFromParcel(in);
			return parcel;
		}

		@Override
		public IPCParcel[] newArray(int size) {
			return new IPCParcel[size];
		}
	};
}
