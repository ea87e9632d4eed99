package com.lorviren.view.control.router;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One kind of router settings as text values, in the order the screen of that kind lists them (a
 * list's rows follow one another). A request without a body asks for the settings; with a body it
 * saves them; the answer carries resultCode (0 ok) and the settings the router now holds.
 * Body: count (u8), then each value as a short-prefixed UTF-8 string.
 */
public class SettingsParcel extends BaseParcel {
	public String[] values;

	public SettingsParcel() {
	}

	public SettingsParcel(char cmdType, String... values) {
		super(cmdType);
		this.values = values;
	}

	/** the value at index, "" past the end */
	public String get(int index) {
		return values != null && index < values.length ? values[index] : "";
	}

	public int size() {
		return values == null ? 0 : values.length;
	}

	@Override
	protected void writeBody(DataOutputStream out, BaseParcel param) throws IOException {
		SettingsParcel settings = (SettingsParcel) param;
		out.writeByte(settings.size());
		for (int i = 0; i < settings.size(); i++) {
			writeString(out, settings.values[i]);
		}
	}

	@Override
	protected void readBody(DataInputStream in, int length) throws IOException {
		values = new String[length > 0 ? in.readUnsignedByte() : 0];
		for (int i = 0; i < values.length; i++) {
			values[i] = readString(in);
		}
	}

	public static final Parcelable.Creator<SettingsParcel> CREATOR = new Parcelable.Creator<SettingsParcel>() {
		@Override
		public SettingsParcel createFromParcel(Parcel in) {
			SettingsParcel parcel = new SettingsParcel();
			parcel.readFromParcel(in);
			return parcel;
		}

		@Override
		public SettingsParcel[] newArray(int size) {
			return new SettingsParcel[size];
		}
	};
}
