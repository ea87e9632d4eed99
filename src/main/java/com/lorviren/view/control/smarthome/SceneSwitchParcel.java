package com.lorviren.view.control.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorviren.view.control.router.BaseParcel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A scene-switch panel parcel: 0x1113 links scenes (ids "3,7") to a position of the panel sn, the
 * controller answers 0x1114; 0x1115 clears a position's links, answered with 0x1116. Positions are
 * counted from 1. Body: sn (string), position (byte), scene ids (string). The answer's status is
 * the result: 0 or more done, -2 the controller's memory is full (link) or holds no links (clear).
 */
public class SceneSwitchParcel extends BaseParcel {
	String sn;
	int position;
	String sceneIds;

	public SceneSwitchParcel() {
	}

	public SceneSwitchParcel(char cmdType) {
		super(cmdType);
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSceneIds(String sceneIds) {
		this.sceneIds = sceneIds;
	}

	@Override
	protected void writeBody(DataOutputStream out, BaseParcel param) throws IOException {
		SceneSwitchParcel p = (SceneSwitchParcel) param;
		writeString(out, p.sn);
		out.writeByte(p.position);
		writeString(out, p.sceneIds);
	}

	@Override
	protected void readBody(DataInputStream in, int length) throws IOException {
		if (length > 0) {
			sn = readString(in);
			position = in.readByte();
			sceneIds = readString(in);
		}
	}

	public static final Parcelable.Creator<SceneSwitchParcel> CREATOR = new Parcelable.Creator<SceneSwitchParcel>() {
		@Override
		public SceneSwitchParcel createFromParcel(Parcel in) {
			SceneSwitchParcel parcel = new SceneSwitchParcel();
			parcel.readFromParcel(in);
			return parcel;
		}

		@Override
		public SceneSwitchParcel[] newArray(int size) {
			return new SceneSwitchParcel[size];
		}
	};
}
