/*
 * Builds and reads the reboot parcel. writeBody sends the chosen type as one byte, readBody takes
 * it back from an answer, and the result is read from the inherited resultCode.
 */
package com.lorviren.view.control.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorviren.view.control.router.BaseParcel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reboot request and answer ('B'): the body is the reboot type (1 controller, 2 signal can, 3 all
 * devices); the answer carries the result in resultCode (0 ok).
 */
public class RebootDeviceParcel extends BaseParcel {
	private byte rebootType;

	public RebootDeviceParcel() {
	}

	public RebootDeviceParcel(char cmdType) {
		super(cmdType);
	}

	/**
	 * Returns BaseParcel's resultCode as it is; this class never sets it.
	 */
	public int getResultCode() {
		return resultCode;
	}

	public int getRebootType() {
		return rebootType;
	}

	public void setRebootType(byte rebootType) {
		this.rebootType = rebootType;
	}

	@Override
	protected void writeBody(DataOutputStream out, BaseParcel param) throws IOException {
		// Always writes exactly one byte; with no type set, 0 goes out.
		out.writeByte(((RebootDeviceParcel) param).rebootType);
	}

	@Override
	protected void readBody(DataInputStream in, int length) throws IOException {
		// An answer with an empty body keeps the rebootType already held, which is 0 on a fresh
		// parcel.
		if (length > 0) {
			// readByte is signed, so getRebootType widens it: a byte 0xFF reads back as -1.
			rebootType = in.readByte();
		}
	}

	public static final Parcelable.Creator<RebootDeviceParcel> CREATOR = new Parcelable.Creator<RebootDeviceParcel>() {
		@Override
		public RebootDeviceParcel createFromParcel(Parcel in) {
			RebootDeviceParcel parcel = new RebootDeviceParcel();
			parcel.readFromParcel(in);
			return parcel;
		}

		@Override
		public RebootDeviceParcel[] newArray(int size) {
			return new RebootDeviceParcel[size];
		}
	};
}
