package com.lorviren.view.control.router;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorviren.view.control.smarthome.BaseDeviceParcel;
import com.lorviren.view.control.smarthome.DoorParcel;
import com.lorviren.view.control.smarthome.FristConnectServerParcel;
import com.lorviren.view.control.smarthome.RebootDeviceParcel;
import com.lorviren.view.control.smarthome.SceneParcel;
import com.lorviren.view.control.smarthome.SceneSwitchParcel;
import com.lorviren.view.control.smarthome.IPCParcel;
import com.lorviren.view.control.smarthome.IR760Parcel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message of the central-controller socket. On the wire every parcel is a frame:
 * <pre>
 *   length    unsigned short, big-endian: number of bytes after this field
 *   cmdType   char (2 bytes)
 *   sequence  unsigned short, numbered by the sender
 *   payload   status (short), resultCode (byte), then the body of the parcel class
 * </pre>
 * A bare packet (the heartbeat 0x1111 and its answer 0x1112) has an empty payload.
 */
public class BaseParcel implements Parcelable {
	protected char cmdType;
	public int status;
	public int sequence;
	public int resultCode;
	/** body of a parcel class that has no fields of its own */
	protected byte[] body;

	public BaseParcel() {
	}

	public BaseParcel(char cmdType) {
		this.cmdType = cmdType;
	}

	public char getCmdType() {
		return cmdType;
	}

	public void setCmdType(char cmdType) {
		this.cmdType = cmdType;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The payload of param as this parcel class writes it: status, result code, body.
	 */
	public byte[] getSocketData(BaseParcel param) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		try {
			out.writeShort(param.status);
			out.writeByte(param.resultCode);
			writeBody(out, param);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

	protected void writeBody(DataOutputStream out, BaseParcel param) throws IOException {
		if (param.body != null) {
			out.write(param.body);
		}
	}

	protected void readBody(DataInputStream in, int length) throws IOException {
		body = new byte[length];
		in.readFully(body);
	}

	/**
	 * Builds the parcel a received frame carries (the frame without its length field). The command
	 * type picks the parcel class.
	 */
	public static BaseParcel parse(byte[] frame) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
		char cmdType = in.readChar();
		BaseParcel parcel;
		if (cmdType == 0x0001 || cmdType == 0x0002) {
			parcel = new LoginParcel(cmdType);
		} else if (cmdType == 0x1002) {
			parcel = new FristConnectServerParcel(cmdType);
		} else if (cmdType == 0x1009 || (cmdType >= 0x3010 && cmdType <= 0x301d)) {
			parcel = new IPCParcel(cmdType);
		} else if (cmdType == 0x1011) {
			parcel = new IR760Parcel(cmdType);
		} else if (cmdType >= 0x1012 && cmdType <= 0x1017) {
			parcel = new BaseDeviceParcel(cmdType);
		} else if (cmdType >= 0x1100 && cmdType <= 0x110F) {
			parcel = new DoorParcel(cmdType);
		} else if (cmdType == 'B') {
			parcel = new RebootDeviceParcel(cmdType);
		} else if (cmdType == '#') {
			parcel = new ContentFilterParcel();
			parcel.setCmdType(cmdType);
		} else if (cmdType == '7') {
			parcel = new WifiParcel();
			parcel.setCmdType(cmdType);
		} else if (cmdType == 'A' || (cmdType >= '1' && cmdType <= '9')) {
			parcel = new SettingsParcel(cmdType);
		} else if (cmdType >= 0x1113 && cmdType <= 0x1116) {
			parcel = new SceneSwitchParcel(cmdType);
		} else if (cmdType == 0x2000 || cmdType == 0x2001) {
			parcel = new SceneParcel(cmdType);
		} else {
			parcel = new BaseParcel(cmdType);
		}
		parcel.sequence = in.readUnsignedShort();
		parcel.readPayload(in, frame.length - 4);
		return parcel;
	}

	void readPayload(DataInputStream in, int length) throws IOException {
		if (length >= 3) {
			status = in.readShort();
			resultCode = in.readByte();
			readBody(in, length - 3);
		}
	}

	/** a short-prefixed UTF-8 string; null is written as empty */
	protected static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = s == null ? new byte[0] : s.getBytes("UTF-8");
		out.writeShort(b.length);
		out.write(b);
	}

	protected static String readString(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readUnsignedShort()];
		in.readFully(b);
		return new String(b, "UTF-8");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cmdType);
		dest.writeInt(sequence);
		dest.writeByteArray(getSocketData(this));
	}

	protected void readFromParcel(Parcel in) {
		cmdType = (char) in.readInt();
		sequence = in.readInt();
		byte[] payload = in.createByteArray();
		try {
			readPayload(new DataInputStream(new ByteArrayInputStream(payload)), payload.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static final Parcelable.Creator<BaseParcel> CREATOR = new Parcelable.Creator<BaseParcel>() {
		@Override
		public BaseParcel createFromParcel(Parcel in) {
			BaseParcel parcel = new BaseParcel();
			parcel.readFromParcel(in);
			return parcel;
		}

		@Override
		public BaseParcel[] newArray(int size) {
			return new BaseParcel[size];
		}
	};
}
