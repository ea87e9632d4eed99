package com.lorviren.view.control.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorviren.view.control.router.BaseParcel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A scene parcel of the controller socket: 0x2000 sets a scene up on the controller, 0x2001 acts on
 * one (action 0 disable, 1 enable, 2 run, 3 delete). Body: profile id (int), action (byte); a timed
 * task of a switch's way (a single-fire switch schedule) goes on with week mask (byte), time "HH:mm"
 * (string), device serial (string), command (byte), way from 1 (byte), 1 on / 0 off (byte). The
 * controller answers with the same command, status 0 done, -2 the controller does not know the
 * scene (memory full, or reset to its factory settings).
 */
public class SceneParcel extends BaseParcel {
	int profileId;
	byte action;
	/** the timed task; time is null for a scene */
	byte week;
	String time;
	String deviceSn;
	byte command;
	byte routePos;
	byte routeAction;

	public SceneParcel() {
	}

	public SceneParcel(char cmdType) {
		super(cmdType);
	}

	public SceneParcel(char cmdType, int profileId, int action) {
		super(cmdType);
		this.profileId = profileId;
		this.action = (byte) action;
	}

	public void setId(int id) {
		this.profileId = id;
	}

	public void setOperation(byte operation) {
		this.action = operation;
	}

	/** the task: on the week days at the time, the way of the device is switched on (1) or off (0) */
	public void setTask(byte week, String time, String deviceSn, int command, int routePos, int routeAction) {
		this.week = week;
		this.time = time;
		this.deviceSn = deviceSn;
		this.command = (byte) command;
		this.routePos = (byte) routePos;
		this.routeAction = (byte) routeAction;
	}

	public int getProfileId() {
		return profileId;
	}

	public int getAction() {
		return action;
	}

	@Override
	protected void writeBody(DataOutputStream out, BaseParcel param) throws IOException {
		SceneParcel scene = (SceneParcel) param;
		out.writeInt(scene.profileId);
		out.writeByte(scene.action);
		if (scene.time != null) {
			out.writeByte(scene.week);
			writeString(out, scene.time);
			writeString(out, scene.deviceSn);
			out.writeByte(scene.command);
			out.writeByte(scene.routePos);
			out.writeByte(scene.routeAction);
		}
	}

	@Override
	protected void readBody(DataInputStream in, int length) throws IOException {
		if (length >= 5) {
			profileId = in.readInt();
			action = in.readByte();
		}
	}

	public static final Parcelable.Creator<SceneParcel> CREATOR = new Parcelable.Creator<SceneParcel>() {
		@Override
		public SceneParcel createFromParcel(Parcel in) {
			SceneParcel parcel = new SceneParcel();
			parcel.readFromParcel(in);
			return parcel;
		}

		@Override
		public SceneParcel[] newArray(int size) {
			return new SceneParcel[size];
		}
	};
}
