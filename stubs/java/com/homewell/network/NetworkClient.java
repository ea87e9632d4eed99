package com.homewell.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.IPCParcel;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the camera network client (com.homewell.network, not to be had here): a plain
 * device in memory, with only the members the app calls. Each camera is a Camera put in cameras
 * under its serial: the recordings on its SD card (file name "yyyyMMddHHmmss.avi" and size), and
 * the card's state. The client connects on its first send (onSocketError 102 asks the screen to
 * send again; -1 when no camera has that serial) and answers the app's IPCParcel requests in their
 * wire format on the main thread: 0x3010 (search by day) with 0x3011, 0x301c with 0x301d.
 */
public class NetworkClient {
	public static final int TYPE_RECORD = 2;

	public interface Callback {
		void onThumbnailLoaded(Bitmap bitmap, int position);

		void onSocketError(int errorCode, int errorMessage, String message, Object sequence);

		void onDataReceived(Object data);
	}

	/** A camera: its recordings and SD card. */
	public static class Camera {
		public final Map<String, Long> records = new TreeMap<String, Long>();
		public boolean sdCard = true;
		public boolean recording = true;
		public long totalSize, freeSize;
	}

	public static final Map<String, Camera> cameras = new ConcurrentHashMap<String, Camera>();

	final String sn;
	Callback callback;
	boolean connected;
	final Handler main = new Handler(Looper.getMainLooper());

	NetworkClient(String sn, Callback callback) {
		this.sn = sn;
		this.callback = callback;
	}

	public static NetworkClient getInstance(Context context, String sn, Callback callback, int type) {
		return new NetworkClient(sn, callback);
	}

	public void setLan(int lan) {
	}

	public void setConnectType(int type) {
	}

	public void setTcpAddress(String ip, int dataPort, int controlPort) {
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setNetworkLost(boolean lost) {
		connected = false;
	}

	public boolean isControllerOnline() {
		return true;
	}

	public boolean isConnected() {
		return connected;
	}

	public void send(IPCParcel parcel) {
		Camera camera = sn == null ? null : cameras.get(sn);
		if (camera == null) {
			error(-1);
		} else if (!connected) {
			connected = true;
			error(102);
		} else {
			try {
				answer(camera, parcel);
			} catch (IOException e) {
				error(-104);
			}
		}
	}

	void answer(Camera camera, IPCParcel parcel) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if (parcel.getCmdType() == 0x3010) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(parcel.getSocketData(parcel)));
			in.skipBytes(3);
			String start = readString(in), end = readString(in);
			if (end.isEmpty()) {
				end = start;
			}
			Map<String, Long> found = new TreeMap<String, Long>();
			for (Map.Entry<String, Long> record : camera.records.entrySet()) {
				String day = record.getKey().substring(0, 8);
				if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
					found.put(record.getKey(), record.getValue());
				}
			}
			out.writeChar(0x3011);
			out.writeShort(parcel.sequence);
			out.writeShort(0);
			out.writeByte(0);
			out.writeShort(found.size());
			for (Map.Entry<String, Long> record : found.entrySet()) {
				byte[] name = record.getKey().getBytes("UTF-8");
				out.writeShort(name.length);
				out.write(name);
				out.writeLong(record.getValue());
			}
		} else if (parcel.getCmdType() == 0x301c) {
			out.writeChar(0x301d);
			out.writeShort(parcel.sequence);
			out.writeShort(camera.sdCard ? 1 : 0);
			out.writeByte(0);
			out.writeByte(camera.recording ? 0 : 1);
			out.writeLong(camera.totalSize);
			out.writeLong(camera.freeSize);
		} else {
			return;
		}
		final BaseParcel reply = BaseParcel.parse(bytes.toByteArray());
		main.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onDataReceived(reply);
				}
			}
		});
	}

	static String readString(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readUnsignedShort()];
		in.readFully(b);
		return new String(b, "UTF-8");
	}

	void error(final int code) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSocketError(code, 0, null, null);
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public void release() {
		connected = false;
		callback = null;
	}
}
