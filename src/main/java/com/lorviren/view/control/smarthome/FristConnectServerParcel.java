package com.lorviren.view.control.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorviren.view.control.router.BaseParcel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 0x1002, the first parcel of a session. The app sends it with user id and token as the socket
 * login; the controller answers with the same command and status 1 (logged in, controller online),
 * 0 (logged in, controller offline) or 2 (the account is already logged in elsewhere).
 */
public class FristConnectServerParcel extends BaseParcel {

	public FristConnectServerParcel() {
	}

	public FristConnectServerParcel(char cmdType) {
		super(cmdType);
	}

	public FristConnectServerParcel(int userId, String token) {
		super('\u1002');
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			out.writeInt(userId);
			writeString(out, token);
			body = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public byte[] getPayload() {
		return body;
	}

	public static final Parcelable.Creator<FristConnectServerParcel> CREATOR = new Parcelable.Creator<FristConnectServerParcel>() {
		@Override
		public FristConnectServerParcel createFromParcel(Parcel in) {
			FristConnectServerParcel parcel = new FristConnectServerParcel();
			parcel.readFromParcel(in);
			return parcel;
		}

		@Override
		public FristConnectServerParcel[] newArray(int size) {
			return new FristConnectServerParcel[size];
		}
	};
}
