package com.lorviren.view.control.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorviren.view.control.router.BaseParcel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A parcel about one device (commands 0x1100-0x110F; 0x1012-0x1017 for an IR forwarder: learn,
 * send a code). Body: device serial (string), device type
 * (byte), command (byte), values (byte count, then the bytes).
 */
public class BaseDeviceParcel extends BaseParcel {
	String sn;
	byte deviceType;
	byte cmd;
	byte[] values;

	public BaseDeviceParcel() {
	}

	public BaseDeviceParcel(char cmdType) {
		super(cmdType);
	}

	public String getSn() {
		return sn;
	}

	public byte getDeviceType() {
		return deviceType;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public byte getCmd() {
		return cmd;
	}

	public void setCmd(byte cmd) {
		this.cmd = cmd;
	}

	/** the values: for a switch or outlet [channel from 1, state 1 on / 0 off] */
	public byte[] getData() {
		return values;
	}

	public void setData(byte[] values) {
		this.values = values;
	}

	@Override
	protected void writeBody(DataOutputStream out, BaseParcel param) throws IOException {
		BaseDeviceParcel device = (BaseDeviceParcel) param;
		writeString(out, device.sn);
		out.writeByte(device.deviceType);
		out.writeByte(device.cmd);
		int count = device.values == null ? 0 : device.values.length;
		out.writeByte(count);
		if (count > 0) {
			out.write(device.values);
		}
	}

	@Override
	protected void readBody(DataInputStream in, int length) throws IOException {
		if (length > 0) {
			sn = readString(in);
			deviceType = in.readByte();
			cmd = in.readByte();
			values = new byte[in.readUnsignedByte()];
			in.readFully(values);
		}
	}

	public static final Parcelable.Creator<BaseDeviceParcel> CREATOR = new Parcelable.Creator<BaseDeviceParcel>() {
		@Override
		public BaseDeviceParcel createFromParcel(Parcel in) {
			BaseDeviceParcel parcel = new BaseDeviceParcel();
			parcel.readFromParcel(in);
			return parcel;
		}

		@Override
		public BaseDeviceParcel[] newArray(int size) {
			return new BaseDeviceParcel[size];
		}
	};
}
