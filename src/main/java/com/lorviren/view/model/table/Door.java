package com.lorviren.view.model.table;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device under the central controller (door and smoke sensors, outlets, switches, curtains,
 * cameras, IR remotes), as the cloud server lists it (tb_ir) or the controller reports it. Devices
 * match by serial number. channel is the outlet or switch channel when a list is split per channel
 * (0 for the whole device).
 */
public class Door implements Parcelable {
	int id;
	String sn;
	String name;
	int type;
	int roomId;
	int roomState;
	int channel;
	int subType;
	String updateTime = "";
	boolean online;
	int signalLevel;
	int batteryLevel;
	int doorState;
	/** the ways that are on, as the list reports them: bit n-1 for way n */
	int ways;
	boolean fromSocket;
	int state;
	int sortOrder;

	/** Chosen in a picker's list (not kept). */
	boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Door() {
	}

	public Door copy() {
		Parcel p = Parcel.obtain();
		writeToParcel(p, 0);
		p.setDataPosition(0);
		Door door = CREATOR.createFromParcel(p);
		p.recycle();
		return door;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getRoomState() {
		return roomState;
	}

	public void setRoomState(int roomState) {
		this.roomState = roomState;
	}

	public int getSubType() {
		return subType;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	/** the channel counted from 0 (a device of one channel: 0), as the controller's channel - 1 */
	public int getPos() {
		return channel > 0 ? channel - 1 : 0;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime == null ? "" : updateTime;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public int getSignalLevel() {
		return signalLevel;
	}

	public void setSignalLevel(int signalLevel) {
		this.signalLevel = signalLevel;
	}

	public int getBatteryLevel() {
		return batteryLevel;
	}

	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public int getDoorState() {
		return doorState;
	}

	public void setDoorState(int doorState) {
		this.doorState = doorState;
	}

	public void setWays(int ways) {
		this.ways = ways;
	}

	/** 1 when the list reports way n (from 1) on, else 0 */
	public int wayState(int way) {
		return ways >> way - 1 & 1;
	}

	public boolean isFromSocket() {
		return fromSocket;
	}

	public void setFromSocket(boolean fromSocket) {
		this.fromSocket = fromSocket;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(sn);
		out.writeString(name);
		out.writeInt(type);
		out.writeInt(roomId);
		out.writeInt(roomState);
		out.writeInt(channel);
		out.writeInt(subType);
		out.writeString(updateTime);
		out.writeInt(online ? 1 : 0);
		out.writeInt(signalLevel);
		out.writeInt(batteryLevel);
		out.writeInt(doorState);
		out.writeInt(ways);
		out.writeInt(fromSocket ? 1 : 0);
		out.writeInt(state);
		out.writeInt(sortOrder);
	}

	public static final Parcelable.Creator<Door> CREATOR = new Parcelable.Creator<Door>() {
		@Override
		public Door createFromParcel(Parcel in) {
			Door door = new Door();
			door.id = in.readInt();
			door.sn = in.readString();
			door.name = in.readString();
			door.type = in.readInt();
			door.roomId = in.readInt();
			door.roomState = in.readInt();
			door.channel = in.readInt();
			door.subType = in.readInt();
			door.updateTime = in.readString();
			door.online = in.readInt() == 1;
			door.signalLevel = in.readInt();
			door.batteryLevel = in.readInt();
			door.doorState = in.readInt();
			door.ways = in.readInt();
			door.fromSocket = in.readInt() == 1;
			door.state = in.readInt();
			door.sortOrder = in.readInt();
			return door;
		}

		@Override
		public Door[] newArray(int size) {
			return new Door[size];
		}
	};
}
