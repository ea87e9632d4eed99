package com.lorviren.view.control.router;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Content filter settings ('#'): filters[0] the web filter (ActiveX, Java, cookies, proxies),
 * filters[1] the URL filter, filters[2] the keyword filter; each holds named items that are on
 * (value 1) or off (0). A request without a body asks for them; a parcel with filters saves those
 * it holds (matched by position).
 * Body: filter count (u8); each filter: kind (u8, 1 web), item count (u8), each item name
 * (short-prefixed UTF-8) and value (u8).
 */
public class ContentFilterParcel extends BaseParcel {
	public BaseFilter[] filters;

	public ContentFilterParcel() {
	}

	public static class FilterItem {
		String name;
		byte byteVal;

		public FilterItem(String name, boolean enabled) {
			this.name = name;
			setEnabled(enabled);
		}

		public String getName() {
			return name;
		}

		public byte getByteVal() {
			return byteVal;
		}

		public void setEnabled(boolean enabled) {
			byteVal = (byte) (enabled ? 1 : 0);
		}
	}

	public static class BaseFilter {
		public List<FilterItem> items = new ArrayList<FilterItem>();
	}

	public static class WebFilter extends BaseFilter {
	}

	@Override
	protected void writeBody(DataOutputStream out, BaseParcel param) throws IOException {
		BaseFilter[] list = ((ContentFilterParcel) param).filters;
		out.writeByte(list == null ? 0 : list.length);
		for (int i = 0; list != null && i < list.length; i++) {
			out.writeByte(list[i] instanceof WebFilter ? 1 : 0);
			out.writeByte(list[i].items.size());
			for (FilterItem item : list[i].items) {
				writeString(out, item.name);
				out.writeByte(item.byteVal);
			}
		}
	}

	@Override
	protected void readBody(DataInputStream in, int length) throws IOException {
		filters = new BaseFilter[length > 0 ? in.readUnsignedByte() : 0];
		for (int i = 0; i < filters.length; i++) {
			filters[i] = in.readUnsignedByte() == 1 ? new WebFilter() : new BaseFilter();
			int count = in.readUnsignedByte();
			for (int k = 0; k < count; k++) {
				String name = readString(in);
				filters[i].items.add(new FilterItem(name, in.readByte() == 1));
			}
		}
	}

	public static final Parcelable.Creator<ContentFilterParcel> CREATOR = new Parcelable.Creator<ContentFilterParcel>() {
		@Override
		public ContentFilterParcel createFromParcel(Parcel in) {
			ContentFilterParcel parcel = new ContentFilterParcel();
			parcel.readFromParcel(in);
			return parcel;
		}

		@Override
		public ContentFilterParcel[] newArray(int size) {
			return new ContentFilterParcel[size];
		}
	};
}
