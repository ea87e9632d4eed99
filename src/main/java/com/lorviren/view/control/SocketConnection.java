package com.lorviren.view.control;

import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.FristConnectServerParcel;
import com.lorviren.view.control.smarthome.SmartHomeCallback;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One TCP session with the central controller. The address is UserInfo.serverIp ("host" or
 * "host:port"; without a port the port given to connect is used). After connecting it logs in
 * with a 0x1002 parcel, then reads frames (see BaseParcel) and hands each parcel to a
 * SocketDataCallback. Failures reach the callback as (status, reason): (1000, 1002) the connect or
 * the login failed, (4000, 4001) an established session broke.
 */
public class SocketConnection {
	static final long HEARTBEAT_PERIOD = 5000;
	static final int CONNECT_TIMEOUT = 10000;

	int heartbeatCount;
	SmartHomeCallback callback;
	volatile boolean authenticated;
	volatile boolean running;
	volatile boolean closed;
	public static volatile boolean connected;
	volatile boolean heartbeatActive;
	InputStream inputStream;
	OutputStream outputStream;
	Socket socket;
	/** one thread reads, the other writes, so frames go out in order */
	ExecutorService executor;
	private final SmartHomeCallback dataCallback = new SocketDataCallback(this);
	private Timer heartbeatTimer;
	private int sequence;

	public SocketConnection(SmartHomeCallback callback) {
		this.callback = callback;
	}

	public void connect(final int userId, final String token, final int port) {
		running = true;
		executor = Executors.newFixedThreadPool(2);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				readSession(userId, token, port);
			}
		});
	}

	void readSession(int userId, String token, int port) {
		String host = UserInfo.serverIp == null ? "" : UserInfo.serverIp.trim();
		int colon = host.lastIndexOf(':');
		try {
			if (colon > 0) {
				port = Integer.parseInt(host.substring(colon + 1).trim());
				host = host.substring(0, colon);
			}
			Log.d("==SocketConnection==connect==" + host + ":" + port);
			Socket s = new Socket();
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			synchronized (SocketConnection.class) {
				if (closed) {
					s.close();
					return;
				}
				socket = s;
				inputStream = s.getInputStream();
				outputStream = s.getOutputStream();
			}
		} catch (Exception e) {
			Log.d("==SocketConnection==connect failed==" + e);
			if (!closed && callback != null) {
				callback.onStatusChanged(1000, 1002);
			}
			return;
		}
		dataCallback.write(frame('\u1002', new FristConnectServerParcel(userId, token)));
		try {
			DataInputStream in = new DataInputStream(inputStream);
			while (running && !closed) {
				byte[] frame = new byte[in.readUnsignedShort()];
				in.readFully(frame);
				dataCallback.onData(BaseParcel.parse(frame));
			}
		} catch (IOException e) {
			if (!closed) {
				// a session that ends before the login answer counts as a refused login
				boolean loggedIn = authenticated;
				close();
				if (callback != null) {
					callback.onStatusChanged(loggedIn ? 4000 : 1000, loggedIn ? 4001 : 1002);
				}
			}
		}
	}

	public void sendParcel(BaseParcel parcel) {
		sendPacket(parcel.getCmdType(), parcel.getSocketData(parcel));
	}

	public void sendPacket(char cmd, byte[] payload) {
		final byte[] buffer = frame(cmd, payload);
		ExecutorService writer = executor;
		if (closed || writer == null) {
			return;
		}
		writer.execute(new Runnable() {
			@Override
			public void run() {
				dataCallback.write(buffer);
			}
		});
	}

	private byte[] frame(char cmd, BaseParcel parcel) {
		return frame(cmd, parcel.getSocketData(parcel));
	}

	private synchronized byte[] frame(char cmd, byte[] payload) {
		sequence = sequence % 0x7FFF + 1;
		int length = 4 + payload.length;
		byte[] buffer = new byte[2 + length];
		buffer[0] = (byte) (length >> 8);
		buffer[1] = (byte) length;
		buffer[2] = (byte) (cmd >> 8);
		buffer[3] = (byte) cmd;
		buffer[4] = (byte) (sequence >> 8);
		buffer[5] = (byte) sequence;
		System.arraycopy(payload, 0, buffer, 6, payload.length);
		return buffer;
	}

	/** the login answer (2004 controller offline, 2005 online, 2006 account logged in elsewhere) */
	void notifyResult(BaseParcel parcel, int code) {
		if (code != 2006) {
			authenticated = true;
		}
		if (callback != null) {
			callback.onStatusChanged(2000, code);
		}
	}

	public boolean isAuthenticated() {
		return authenticated && !closed;
	}

	synchronized void startHeartbeat() {
		cancelHeartbeat();
		heartbeatCount = 0;
		heartbeatTimer = new Timer();
		heartbeatTimer.schedule(new HeartbeatTask(this), HEARTBEAT_PERIOD, HEARTBEAT_PERIOD);
	}

	synchronized void cancelHeartbeat() {
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
	}

	public void close() {
		new SocketCloseThread(this).start();
	}
}
