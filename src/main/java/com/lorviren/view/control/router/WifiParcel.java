/*
 * Serializes the router's Wi-Fi network list and selection as a parcel body: a count byte, each
 * SSID as a string through BaseParcel's writeString, then the selected index byte. readBody reads
 * the same layout back.
 */
package com.lorviren.view.control.router;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Router Wi-Fi settings ('7'): the list of networks (SSIDs) and the selected one.
 */
public class WifiParcel extends BaseParcel {
	public String[] items;
	public int selectedIndex;

	public WifiParcel() {
	}

	@Override
	protected void writeBody(DataOutputStream out, BaseParcel param) throws IOException {
		WifiParcel wifi = (WifiParcel) param;
		// A null list goes out as count 0 with no strings, but the selected index byte still
		// follows.
		int count = wifi.items == null ? 0 : wifi.items.length;
		out.writeByte(count);
		for (int i = 0; i < count; i++) {
			writeString(out, wifi.items[i]);
		}
		out.writeByte(wifi.selectedIndex);
	}

	@Override
	protected void readBody(DataInputStream in, int length) throws IOException {
		// An empty body leaves items null and selectedIndex unchanged.
		if (length > 0) {
			items = new String[in.readUnsignedByte()];
			for (int i = 0; i < items.length; i++) {
				items[i] = readString(in);
			}
			// Read unsigned, so an index written as 200 comes back as 200, not -56.
			selectedIndex = in.readUnsignedByte();
		}
	}

	public static final Parcelable.Creator<WifiParcel> CREATOR = new Parcelable.Creator<WifiParcel>() {
		@Override
		public WifiParcel createFromParcel(Parcel in) {
			WifiParcel parcel = new WifiParcel();
			parcel.readFromParcel(in);
			return parcel;
		}

		@Override
		public WifiParcel[] newArray(int size) {
			return new WifiParcel[size];
		}
	};
}
