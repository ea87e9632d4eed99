/*
 * Adds the two short-prefixed strings of a login request after the common status and result
 * header. BaseParcel.parse builds one for 0x0001 and 0x0002, and the Parcelable creator rebuilds
 * it through readFromParcel.
 */
package com.lorviren.view.control.router;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Router login: 0x0001 carries user name and password; the answer 0x0002 carries the result in
 * resultCode (0 ok, 1 bad user name, 2 bad password) and no body.
 */
public class LoginParcel extends BaseParcel {
	private String name;
	private String password;

	public LoginParcel() {
	}

	public LoginParcel(char cmdType) {
		super(cmdType);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected void writeBody(DataOutputStream out, BaseParcel param) throws IOException {
		LoginParcel login = (LoginParcel) param;
		// With both fields null, as in the answer, the body stays empty. If only one is set, the
		// other goes out as an empty string.
		if (login.name != null || login.password != null) {
			writeString(out, login.name);
			writeString(out, login.password);
		}
	}

	@Override
	protected void readBody(DataInputStream in, int length) throws IOException {
		// An empty body leaves both fields null.
		if (length > 0) {
			name = readString(in);
			password = readString(in);
		}
	}

	public static final Parcelable.Creator<LoginParcel> CREATOR = new Parcelable.Creator<LoginParcel>() {
		@Override
		public LoginParcel createFromParcel(Parcel in) {
			LoginParcel parcel = new LoginParcel();
			parcel.readFromParcel(in);
			return parcel;
		}

		@Override
		public LoginParcel[] newArray(int size) {
			return new LoginParcel[size];
		}
	};
}
