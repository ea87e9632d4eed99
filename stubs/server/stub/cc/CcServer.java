/*
 * Stand-in for the central controller (中控) and its TCP socket, which cannot be had here. It speaks
 * the frame format of the app's parcel classes (com.lorviren.view.control.router.BaseParcel):
 * length (u16), command (u16), sequence (u16), payload = status (s16), result (s8), body.
 * It is the controller of one home: it accepts the session login (0x1002) of each member of the
 * family that the cloud stand-in bound to its serial (or of a test account testing it), with the
 * current password, and closes the connection on any other login; answers heartbeats
 * (0x1111 -> 0x1112), answers the router login (0x0001 -> 0x0002),
 * keeps the state of each device it is told to switch (0x1100 -> report 0x1101), records the
 * app's acknowledgements (0x1107) and can push a door alarm (0x1107) to every session. Router
 * commands go to the home router behind it (stub.router.Router).
 * Plain Java, loopback only; the port is the starter's choice.
 */
package stub.cc;

import stub.router.Router;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import cloud.CloudServer;

public class CcServer {
	/** the cloud stand-in that keeps the families, and this controller's serial */
	private final CloudServer cloud;
	private final String serial;
	private final Map<String, byte[]> deviceStates = new ConcurrentHashMap<String, byte[]>();
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	/** sequence numbers the app acknowledged with 0x1107 */
	public final List<Integer> acks = new CopyOnWriteArrayList<Integer>();
	public volatile int heartbeats;
	public volatile int logins;
	public volatile boolean online = true;
	/** the home router behind the controller */
	public final Router router = new Router();
	private ServerSocket server;
	private int sequence;

	public CcServer(CloudServer cloud, String serial) {
		this.cloud = cloud;
		this.serial = serial;
	}

	public byte[] getDeviceState(String sn) {
		return deviceStates.get(sn);
	}

	/** listens on 127.0.0.1; port 0 picks a free one. Returns the port. */
	public synchronized int start(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		final ServerSocket listening = server;
		Thread t = new Thread("cc-accept") {
			@Override
			public void run() {
				while (!listening.isClosed()) {
					try {
						Session s = new Session(listening.accept());
						sessions.add(s);
						s.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	/** the controller goes away: the listener and every session are closed */
	public synchronized void stop() {
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
		}
		for (Session s : sessions) {
			s.close();
		}
		sessions.clear();
	}

	/** pushes a door-sensor alarm to every logged-in session; value 1 opened, 3 closed, 5 tamper, 9 battery */
	public void pushDoorAlarm(String sn, int value) throws IOException {
		for (Session s : sessions) {
			if (s.loggedIn) {
				s.send(0x1107, 0, 0, deviceBody(sn, 49, value, new byte[0]));
			}
		}
	}

	static byte[] deviceBody(String sn, int type, int cmd, byte[] values) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		writeString(out, sn);
		out.writeByte(type);
		out.writeByte(cmd);
		out.writeByte(values.length);
		out.write(values);
		return bos.toByteArray();
	}

	static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes("UTF-8");
		out.writeShort(b.length);
		out.write(b);
	}

	static String readString(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readUnsignedShort()];
		in.readFully(b);
		return new String(b, "UTF-8");
	}

	class Session extends Thread {
		final Socket socket;
		volatile boolean loggedIn;

		Session(Socket socket) {
			super("cc-session");
			setDaemon(true);
			this.socket = socket;
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		synchronized void send(int cmd, int status, int result, byte[] body) throws IOException {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			boolean bare = cmd == 0x1112;
			out.writeShort(4 + (bare ? 0 : 3 + body.length));
			out.writeShort(cmd);
			synchronized (CcServer.this) {
				sequence = sequence % 0x7FFF + 1;
				out.writeShort(sequence);
			}
			if (!bare) {
				out.writeShort(status);
				out.writeByte(result);
				out.write(body);
			}
			OutputStream os = socket.getOutputStream();
			os.write(bos.toByteArray());
			os.flush();
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					byte[] frame = new byte[in.readUnsignedShort()];
					in.readFully(frame);
					DataInputStream f = new DataInputStream(new ByteArrayInputStream(frame));
					int cmd = f.readUnsignedShort();
					f.readUnsignedShort();
					int status = 0;
					int bodyLength = frame.length - 4;
					if (bodyLength >= 3) {
						status = f.readShort();
						f.readByte();
						bodyLength -= 3;
					}
					if (!handle(cmd, status, f, bodyLength)) {
						break;
					}
				}
			} catch (IOException e) {
				// the app or stop() closed the connection
			}
			close();
			sessions.remove(this);
		}

		/** false ends the session */
		boolean handle(int cmd, int status, DataInputStream body, int bodyLength) throws IOException {
			if (cmd == 0x1002) {
				int userId = body.readInt();
				String token = readString(body);
				if (cloud.isMember(serial, userId, token)) {
					loggedIn = true;
					logins++;
					send(0x1002, online ? 1 : 0, 0, new byte[0]);
					return true;
				}
				// a refused login: the controller hangs up without an answer
				return false;
			}
			if (!loggedIn) {
				return false;
			}
			if (cmd == 0x1111) {
				heartbeats++;
				send(0x1112, 0, 0, new byte[0]);
			} else if (cmd == 0x0001) {
				String name = bodyLength > 0 ? readString(body) : "";
				String pwd = bodyLength > 0 ? readString(body) : "";
				send(0x0002, 0, router.login(name, pwd), new byte[0]);
			} else if (Router.handles(cmd)) {
				byte[] request = new byte[bodyLength];
				body.readFully(request);
				byte[] answer = router.answer(cmd, request);
				send(cmd, 0, answer[0], Arrays.copyOfRange(answer, 1, answer.length));
			} else if (cmd == 0x1100) {
				String sn = readString(body);
				int type = body.readByte();
				body.readByte();
				byte[] values = new byte[body.readUnsignedByte()];
				body.readFully(values);
				deviceStates.put(sn, values);
				send(0x1101, 1, 0, deviceBody(sn, type, 2, values));
			} else if (cmd == 0x1107) {
				acks.add(status);
			}
			return true;
		}
	}
}
