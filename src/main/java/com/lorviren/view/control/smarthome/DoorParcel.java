package com.lorviren.view.control.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A door-sensor (or other sensor) parcel. In an alarm (0x1107) the command byte is the
 * notification value: 1 door opened, 3 closed, 5 tamper alarm, 7 tamper cleared, 9 low battery.
 */
public class DoorParcel extends BaseDeviceParcel {

	public DoorParcel() {
	}

	public DoorParcel(char cmdType) {
		super(cmdType);
	}

	public byte getNotificationVal() {
		return cmd;
	}

	/** a sensor's state as the controller reports it (the first value), 0 when none */
	public byte getDoorState() {
		return values == null || values.length == 0 ? 0 : values[0];
	}

	public static final Parcelable.Creator<DoorParcel> CREATOR = new Parcelable.Creator<DoorParcel>() {
		@Override
		public DoorParcel createFromParcel(Parcel in) {
			DoorParcel parcel = new DoorParcel();
			parcel.readFromParcel(in);
			return parcel;
		}

		@Override
		public DoorParcel[] newArray(int size) {
			return new DoorParcel[size];
		}
	};
}
