package com.lorviren.view.control.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.model.table.IPCVideoRecord;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The cameras the controller holds (0x1009), with the body of IR760Parcel: count, then serial and
 * type of each. Also what the app and a camera say to each other over NetworkClient: the search of
 * its recordings 0x3010 (start and end day "yyyyMMdd", strings; no end: the start day alone),
 * answered by 0x3011 (status below 0 failed; count, then name "yyyyMMddHHmmss.avi" and size of
 * each), and the SD card's state 0x301c, answered by 0x301d (status 0 no card; recording 0 when
 * it records, total and free bytes).
 */
public class IPCParcel extends BaseParcel {
	ArrayList<Door> doors = new ArrayList<Door>();
	String startTime, endTime;
	ArrayList<IPCVideoRecord> records;
	int recordStatus;
	long totalSize, freeSize;

	public IPCParcel() {
	}

	public IPCParcel(char cmdType) {
		super(cmdType);
	}

	public ArrayList<Door> getDoors() {
		return doors;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public ArrayList<IPCVideoRecord> getRecordList() {
		return records;
	}

	public int getRecordStatus() {
		return recordStatus;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public long getFreeSize() {
		return freeSize;
	}

	@Override
	protected void writeBody(DataOutputStream out, BaseParcel param) throws IOException {
		if (cmdType == 0x3010) {
			writeString(out, ((IPCParcel) param).startTime);
			writeString(out, ((IPCParcel) param).endTime);
		}
	}

	@Override
	protected void readBody(DataInputStream in, int length) throws IOException {
		if (cmdType == 0x3011) {
			records = new ArrayList<IPCVideoRecord>();
			int count = length >= 2 ? in.readUnsignedShort() : 0;
			for (int i = 0; i < count; i++) {
				IPCVideoRecord record = new IPCVideoRecord();
				record.setName(readString(in));
				record.setTotalSize(in.readLong());
				records.add(record);
			}
		} else if (cmdType == 0x301d) {
			if (length >= 17) {
				recordStatus = in.readByte();
				totalSize = in.readLong();
				freeSize = in.readLong();
			}
		} else {
			doors = IR760Parcel.readDoors(in, length);
		}
	}

	public static final Parcelable.Creator<IPCParcel> CREATOR = new Parcelable.Creator<IPCParcel>() {
		@Override
		public IPCParcel createFromParcel(Parcel in) {
			IPCParcel parcel = new IPCParcel();
			parcel.readFromParcel(in);
			return parcel;
		}

		@Override
		public IPCParcel[] newArray(int size) {
			return new IPCParcel[size];
		}
	};
}
