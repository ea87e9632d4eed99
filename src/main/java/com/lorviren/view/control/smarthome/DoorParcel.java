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

	/** 0x1100 command 1 to a switch or outlet: turn a channel (from 1) on (1) or off (0) */
	public static DoorParcel switchChannel(String sn, int channel, int state) {
		DoorParcel parcel = new DoorParcel('\u1100');
		parcel.sn = sn;
		parcel.cmd = 1;
		parcel.values = new byte[] { (byte) channel, (byte) state };
		return parcel;
	}

	/** the state a switch or outlet reports (0x1101, status 1) for the channel of the device sn, else -1 */
	public static int channelState(BaseDeviceParcel reply, String sn, int channel) {
		byte[] data = reply.values;
		if (reply.getCmdType() == '\u1101' && reply.getStatus() == 1 && sn.equalsIgnoreCase(reply.sn)
				&& data != null && data.length == 2 && data[0] == channel) {
			return data[1];
		}
		return -1;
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
