package com.lorviren.view.control.smarthome;

import com.lorviren.view.control.router.BaseParcel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A timed task (scene) of the controller: 0x2000 sets one (operation 1), 0x2001 acts on one by id
 * (operation 3 deletes it). Body: id (int), operation (byte), week mask (byte), time "HH:mm"
 * (string), device serial (string), command (byte), way from 1 (byte), action 1 on / 0 off (byte).
 */
public class SceneParcel extends BaseParcel {
	int id;
	byte operation;
	byte week;
	String time;
	String deviceSn;
	byte command;
	byte routePos;
	byte routeAction;

	public SceneParcel(char cmdType) {
		super(cmdType);
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOperation(byte operation) {
		this.operation = operation;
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

	@Override
	protected void writeBody(DataOutputStream out, BaseParcel param) throws IOException {
		SceneParcel p = (SceneParcel) param;
		out.writeInt(p.id);
		out.writeByte(p.operation);
		out.writeByte(p.week);
		writeString(out, p.time);
		writeString(out, p.deviceSn);
		out.writeByte(p.command);
		out.writeByte(p.routePos);
		out.writeByte(p.routeAction);
	}

	@Override
	protected void readBody(DataInputStream in, int length) throws IOException {
		if (length >= 5) {
			id = in.readInt();
			operation = in.readByte();
		}
	}
}
