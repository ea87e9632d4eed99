package com.lorviren.view.control.smarthome;

import android.content.Context;

import com.lorviren.view.control.SocketConnection;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;

/**
 * The background service's own session with the central controller (same protocol and login as
 * the screens' SocketManager). Parcels and status changes go to the listener given to getInstance.
 */
public class SmartHomeClient implements SmartHomeCallback {
	private static SmartHomeClient instance;
	/** the controller answers: on the home network (this session), or through the cloud server */
	public static volatile boolean localOnline, remoteOnline;
	private static final int PORT = 6754;

	private SmartHomeCallback listener;
	private SocketConnection connection;
	private volatile boolean stopped;
	private volatile boolean connected;
	private volatile boolean loggedIn;
	/** a session is being opened and has no login answer yet */
	private volatile boolean pending;

	private SmartHomeClient(SmartHomeCallback listener) {
		this.listener = listener;
	}

	public static synchronized SmartHomeClient getInstance(SmartHomeCallback listener, Context context) {
		if (instance == null) {
			instance = new SmartHomeClient(listener);
		} else {
			instance.listener = listener;
		}
		return instance;
	}

	/**
	 * true closes the session and keeps it closed until set false again.
	 */
	public synchronized void setStopped(boolean stopped) {
		this.stopped = stopped;
		if (stopped) {
			closeConnection();
		}
	}

	/**
	 * Opens a session unless one is up or being opened, or the client is stopped.
	 */
	public synchronized void connect(boolean requestConnectSocket) {
		if (stopped || !requestConnectSocket) {
			return;
		}
		if (connection != null && (connected || pending)) {
			return;
		}
		closeConnection();
		pending = true;
		connection = new SocketConnection(this);
		connection.connect(UserInfo.userId, UserInfo.loginPassword, PORT);
	}

	/** asks the controller for its infrared devices again (answer 0x1011) */
	public void requestIr() {
		SocketConnection conn = connection;
		if (conn != null && isConnected()) {
			conn.sendParcel(new BaseParcel('\u1011'));
		} else {
			connect(true);
		}
	}

	public void send(char cmdType, byte[] data) {
		SocketConnection conn = connection;
		if (conn != null) {
			conn.sendPacket(cmdType, data);
		}
	}

	public boolean isConnected() {
		return connected && connection != null && connection.isAuthenticated();
	}

	public synchronized void setConnected(boolean connected) {
		this.connected = connected;
		if (!connected) {
			closeConnection();
		}
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	private void closeConnection() {
		pending = false;
		connected = false;
		loggedIn = false;
		if (connection != null) {
			connection.close();
			connection = null;
		}
	}

	@Override
	public void write(byte[] buffer) {
	}

	@Override
	public void onData(Object data) {
		if (!stopped && listener != null) {
			listener.onData(data);
		}
	}

	@Override
	public void onStatusChanged(int status, int reason) {
		Log.d("==SmartHomeClient==status==" + status + "==" + reason);
		synchronized (this) {
			pending = false;
			if (status == 2000 && (reason == 2004 || reason == 2005)) {
				connected = true;
				loggedIn = true;
			} else {
				closeConnection();
			}
			localOnline = connected;
		}
		if (!stopped && listener != null) {
			listener.onStatusChanged(status, reason);
		}
	}
}
