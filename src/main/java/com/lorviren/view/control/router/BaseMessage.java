package com.lorviren.view.control.router;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A system message for the screens (broadcast as extra "system_message"): status 1 means the
 * operation succeeded, message is the text to show, dstAddress names the screen it is meant for.
 */
public class BaseMessage implements Parcelable {
	int status;
	String message;
	String dstAddress;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getDstAddress() {
		return dstAddress;
	}

	@Override
	public String toString() {
		return "BaseMessage[status=" + status + ", message=" + message + ", dst=" + dstAddress + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(status);
		dest.writeString(message);
		dest.writeString(dstAddress);
	}

	public static final Parcelable.Creator<BaseMessage> CREATOR = new Parcelable.Creator<BaseMessage>() {
		@Override
		public BaseMessage createFromParcel(Parcel in) {
			BaseMessage msg = new BaseMessage();
			msg.status = in.readInt();
			msg.message = in.readString();
			msg.dstAddress = in.readString();
			return msg;
		}

		@Override
		public BaseMessage[] newArray(int size) {
			return new BaseMessage[size];
		}
	};
}
