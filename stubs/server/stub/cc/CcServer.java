/*
 * Stand-in for the central controller (中控) and its TCP socket, which cannot be had here. It speaks
 * the frame format of the app's parcel classes (com.lorviren.view.control.router.BaseParcel):
 * length (u16), command (u16), sequence (u16), payload = status (s16), result (s8), body.
 * It is the controller of one home: it accepts the session login (0x1002) of each member of the
 * family that the cloud stand-in bound to its serial (or of a test account testing it), with the
 * current password, and closes the connection on any other login; answers heartbeats
 * (0x1111 -> 0x1112), answers the router login (0x0001 -> 0x0002),
 * switches the channels of the home's devices (the cloud's device list), keeps their states and reports them to the cloud
 * (0x1100 -> report 0x1101; a device not in the home reports failure), lets its IR forwarders
 * learn and send codes (0x1012 -> 0x1013, 0x1016 -> 0x1017), keeps the timed tasks it is given
 * (0x2000 sets one, 0x2001 operation 3 deletes one; each answered with its id and operation), records the
 * app's acknowledgements (0x1107) and can push a door alarm (0x1107) or a sensor's report (0x1106)
 * to every session. Router
 * commands go to the home router behind it (stub.router.Router). It lists the
 * devices paired with it (0x1011 -> 0x1011: count, then serial and type of each), reports each of
 * them to a scan (0x1103 command -32) and unbinds one (0x1103 command -31 value 3; status 0 when it
 * holds no such device).
 * Scenes (0x2001: profile id, action 0 disable, 1 enable, 2 run, 3 delete): it holds the enabled
 * scenes of its family (enabling one the cloud does not keep fails), reports each change to the
 * cloud stand-in, and runs only a scene it holds; a scene it does not hold is answered with -2.
 * Scene-switch panels: it links scenes to a key (0x1113 -> 0x1114), clears a key (0x1115 -> 0x1116,
 * -2 when the key had none) and runs the scenes of a key pressed (0x1100 command 2, [key, 1]); the
 * scene ways 17-19 of a panel with switch ways are its keys 1-3.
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
import cloud.DeviceCalls;

public class CcServer {
	/** the cloud stand-in that keeps the families, and this controller's serial */
	private final CloudServer cloud;
	private final String serial;
	private final Map<String, byte[]> deviceStates = new ConcurrentHashMap<String, byte[]>();
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	/** the devices paired with this controller: serial (in capitals) and type */
	public final Map<String, Integer> paired = new ConcurrentHashMap<String, Integer>();
	/** sequence numbers the app acknowledged with 0x1107 */
	public final List<Integer> acks = new CopyOnWriteArrayList<Integer>();
	/** the scenes enabled on this controller, and each scene run, in order */
	public final java.util.Set<Integer> scenes = java.util.concurrent.ConcurrentHashMap.newKeySet();
	public final List<Integer> runs = new CopyOnWriteArrayList<Integer>();
	/** the scenes linked to each key of a scene-switch panel: "sn/key" (key from 1) to scene ids */
	public final Map<String, List<Integer>> links = new ConcurrentHashMap<String, List<Integer>>();
	public volatile int heartbeats;
	public volatile int logins;
	public volatile boolean online = true;
	/** the home router behind the controller */
	public final Router router = new Router();
	/** the timed tasks it runs, by id: "SERIAL WAY on|off HH:mm week MASK" */
	public final Map<Integer, String> tasks = new ConcurrentHashMap<Integer, String>();
	/** the IR codes the home's forwarders sent, as "SERIAL:HEX" */
	public final List<String> irSent = new CopyOnWriteArrayList<String>();
	private final java.util.Random random = new java.util.Random();
	private ServerSocket server;
	private int sequence;

	public CcServer(CloudServer cloud, String serial) {
		this.cloud = cloud;
		this.serial = serial;
	}

	/** a switch or outlet: the state of each channel (index 0 is channel 1), 1 on, 0 off; a curtain: [position %] */
	public byte[] getDeviceState(String sn) {
		return deviceStates.get(sn.toUpperCase());
	}

	/** the type of a device paired with this controller or of the family bound to it (the cloud's list), 0 if none */
	int typeOf(String sn) {
		Integer type = paired.get(sn.toUpperCase());
		if (type != null) {
			return type;
		}
		DeviceCalls.Device d = homeDevice(sn);
		return d == null ? 0 : d.type;
	}

	/** the device in the cloud's list of the family bound to this controller, null if none */
	DeviceCalls.Device homeDevice(String sn) {
		synchronized (cloud) {
			CloudServer.Family family = cloud.familyOf(serial);
			for (DeviceCalls.Device d : cloud.deviceCalls.devices.values()) {
				if (family != null && d.familyId == family.id && d.sn.equalsIgnoreCase(sn)) {
					return d;
				}
			}
		}
		return null;
	}

	/**
	 * Carries out a command (1: switch a channel, values [channel from 1, 1 on / 0 off]; 3: move a
	 * curtain, values [action, percentage]) and returns the values the device reports.
	 */
	byte[] control(String sn, int command, byte[] values) {
		if (command == 3 && values.length == 2) {
			// a curtain: 1 opens, 2 closes, 3 stops where it is, 4 goes to the percentage
			byte[] old = deviceStates.get(sn.toUpperCase());
			int position = values[0] == 1 ? 100 : values[0] == 2 ? 0 : values[0] == 4 ? values[1] : old == null ? 0 : old[0];
			deviceStates.put(sn.toUpperCase(), new byte[] { (byte) position });
			return new byte[] { values[0], (byte) position };
		}
		if (command == 1 && values.length == 2 && values[0] > 0) {
			byte[] old = deviceStates.get(sn.toUpperCase());
			byte[] states = new byte[Math.max(values[0], old == null ? 0 : old.length)];
			if (old != null) {
				System.arraycopy(old, 0, states, 0, old.length);
			}
			states[values[0] - 1] = values[1];
			deviceStates.put(sn.toUpperCase(), states);
			// reported to the cloud, which lists the ways that are on
			DeviceCalls.Device d = homeDevice(sn);
			if (d != null) {
				d.state = values[1] == 1 ? d.state | 1 << values[0] - 1 : d.state & ~(1 << values[0] - 1);
			}
		}
		return values;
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
		pushReport(0x1107, sn, 49, value, new byte[0]);
	}

	/** pushes a device's report (0x1106: a sensor's state, command 9 with the open state) to every logged-in session */
	public void pushReport(int cmdType, String sn, int type, int cmd, byte[] values) throws IOException {
		for (Session s : sessions) {
			if (s.loggedIn) {
				s.send(cmdType, 0, 0, deviceBody(sn, type, cmd, values));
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

	static String hex(byte[] code) {
		StringBuilder sb = new StringBuilder();
		for (byte b : code) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	public static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes("UTF-8");
		out.writeShort(b.length);
		out.write(b);
	}

	public static String readString(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readUnsignedShort()];
		in.readFully(b);
		return new String(b, "UTF-8");
	}

	/** the body of a scene answer: the scene or task id and the action */
	static byte[] sceneBody(int id, int action) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeInt(id);
		out.writeByte(action);
		return bos.toByteArray();
	}

	/** the key of a panel: 1-3, or the scene way 17-19 of a panel with switch ways */
	static int panelKey(int pos) {
		return pos >= 17 ? pos - 16 : pos;
	}

	/** acts on the scene id; the status the controller answers */
	int scene(int id, int action) {
		boolean held = scenes.contains(id);
		if (action == 1) {
			cloud.SceneCalls.Scene s = cloud.sceneCalls.scenes.get(id);
			CloudServer.Family f = cloud.familyOf(serial);
			if (s == null || f == null || s.familyId != f.id) {
				return -1;
			}
			scenes.add(id);
			s.status = 1;
			return 0;
		}
		if (!held) {
			return -2;
		}
		if (action == 2) {
			runs.add(id);
		} else if (action == 0 || action == 3) {
			scenes.remove(id);
			cloud.SceneCalls.Scene s = cloud.sceneCalls.scenes.get(id);
			if (s != null) {
				s.status = 0;
			}
		}
		return 0;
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

		/**
		 * An IR forwarder of the home: 0x1012 learns the next code its receiver gets (here a code
		 * of its own making) and reports it (0x1013); 0x1016 sends a code (0x1017). A serial that
		 * is no device of the home answers status -3.
		 */
		void forwarder(int cmd, DataInputStream body) throws IOException {
			String sn = readString(body);
			int type = body.readByte();
			int codeType = body.readByte();
			byte[] code = new byte[body.readUnsignedByte()];
			body.readFully(code);
			int status = typeOf(sn) == 0 ? -3 : 0;
			if (cmd == 0x1012 && status == 0) {
				code = new byte[6];
				random.nextBytes(code);
				code[0] = (byte) (codeType + 1);
			} else if (status == 0) {
				irSent.add(sn.toUpperCase() + ":" + hex(code));
			}
			send(cmd + 1, status, 0, deviceBody(sn, type, codeType, code));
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
				body.readByte();
				int command = body.readByte();
				byte[] values = new byte[body.readUnsignedByte()];
				body.readFully(values);
				String key = values.length == 2 ? sn + "/" + panelKey(values[0]) : "";
				if (command == 2 && links.containsKey(key)) {
					// a scene-switch key pressed: its linked scenes run
					runs.addAll(links.get(key));
				}
				int type = typeOf(sn);
				if (type == 0) {
					// no such device in this home: the controller reports the failure
					send(0x1101, 0, 0, deviceBody(sn, 0, 2, values));
				} else {
					send(0x1101, 1, 0, deviceBody(sn, type, 2, control(sn, command, values)));
				}
			} else if (cmd == 0x1012 || cmd == 0x1016) {
				forwarder(cmd, body);
			} else if (cmd == 0x2000) {
				int id = body.readInt();
				int operation = body.readByte();
				int week = body.readByte() & 0x7F;
				String time = readString(body);
				String sn = readString(body);
				body.readByte();
				int way = body.readByte();
				int action = body.readByte();
				tasks.put(id, sn.toUpperCase() + " " + way + (action == 1 ? " on " : " off ") + time + " week " + week);
				send(0x2000, 0, 0, sceneBody(id, operation));
			} else if (cmd == 0x1011) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bos);
				out.writeShort(paired.size());
				for (Map.Entry<String, Integer> d : paired.entrySet()) {
					writeString(out, d.getKey());
					out.writeByte(d.getValue());
				}
				send(0x1011, 1, 0, bos.toByteArray());
			} else if (cmd == 0x1103) {
				String sn = readString(body).toUpperCase();
				body.readByte();
				int command = body.readByte();
				byte[] values = new byte[body.readUnsignedByte()];
				body.readFully(values);
				if (command == -32) {
					for (Map.Entry<String, Integer> d : paired.entrySet()) {
						send(0x1103, 1, 0, deviceBody(d.getKey(), d.getValue(), -32, new byte[] { 0 }));
					}
				} else if (command == -31 && values.length == 1 && values[0] == 3) {
					Integer type = paired.remove(sn);
					send(0x1103, type == null ? 0 : 1, 0, deviceBody(sn, type == null ? 0 : type, -31, values));
				}
			} else if (cmd == 0x1107) {
				acks.add(status);
			} else if (cmd >= 0x1113 && cmd <= 0x1115) {
				String sn = readString(body);
				int pos = body.readByte();
				String ids = readString(body);
				String key = sn + "/" + panelKey(pos);
				List<Integer> old;
				if (cmd == 0x1113) {
					List<Integer> linked = new CopyOnWriteArrayList<Integer>();
					for (String id : ids.split(",")) {
						linked.add(Integer.parseInt(id.trim()));
					}
					old = links.put(key, linked);
				} else {
					old = links.remove(key);
				}
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(reply);
				writeString(out, sn);
				out.writeByte(pos);
				writeString(out, "");
				send(cmd + 1, cmd == 0x1115 && old == null ? -2 : 0, 0, reply.toByteArray());
			} else if (cmd == 0x2001) {
				int id = body.readInt();
				int action = body.readByte();
				// a timed task is taken off with action 3; the rest are scenes
				int result = tasks.containsKey(id) ? (action == 3 ? 0 : -1) : scene(id, action);
				if (tasks.containsKey(id) && action == 3) {
					tasks.remove(id);
				}
				send(0x2001, result, 0, sceneBody(id, action));
			}
			return true;
		}
	}
}
