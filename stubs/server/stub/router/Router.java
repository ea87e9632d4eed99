/*
 * Stand-in for the home router, which cannot be had here. The central controller (stub.cc.CcServer)
 * hands it the router commands the app sends and sends back its answers, in the wire format of the
 * app's router parcel classes (body after status and result code):
 *   0x0001 login            name, password (short-prefixed UTF-8); result 0 ok, 1 bad name, 2 bad password
 *   '"'  factory reset      no body; every setting back to its default
 *   'B'  reboot             type (u8: 1 controller, 2 signal can, 3 all devices); answered with the type
 *   '7'  Wi-Fi              WifiParcel: count (u8), the SSIDs, selected index (u8)
 *   '#'  content filter     ContentFilterParcel: filters, each kind (u8), items (name, on/off u8)
 *   'A', '1'-'9' (not '7')  SettingsParcel: count (u8), values (short-prefixed UTF-8)
 * A request without a body asks for the settings, one with a body saves them; each answer carries
 * what the router now holds. It keeps its settings in memory and computes what it reports (running
 * time, client addresses from the DHCP range, MAC filtering, the WAN address).
 * Plain Java.
 */
package stub.router;

import static stub.cc.CcServer.readString;
import static stub.cc.CcServer.writeString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Router {
	/** admin account */
	public String name, password;
	/** settings of each SettingsParcel kind */
	public final Map<Character, String[]> settings = new HashMap<Character, String[]>();
	public String[] ssids;
	public int selectedSsid;
	/** content filter: per filter its kind (1 web) and items name -> on */
	public final List<Integer> filterKinds = new ArrayList<Integer>();
	public final List<LinkedHashMap<String, Boolean>> filters = new ArrayList<LinkedHashMap<String, Boolean>>();
	/** devices attached to the router: MAC -> name, in the order they joined */
	public final Map<String, String> devices = new LinkedHashMap<String, String>();
	/** QoS priority of each device by MAC (0 low, 1 normal, 2 high; 1 when not set) */
	public final Map<String, Integer> priorities = new HashMap<String, Integer>();
	/** reboots asked for, by type */
	public final Map<Integer, Integer> reboots = new HashMap<Integer, Integer>();
	private long started = System.currentTimeMillis();
	private long clockOffset;
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	public Router() {
		reset();
	}

	/** the factory settings */
	public synchronized void reset() {
		name = "admin";
		password = "admin";
		settings.clear();
		settings.put('2', new String[] { "1.0.2", "GMT+08:00", "0", "" });
		settings.put('3', new String[] { "1", "", "", "0", "15", "60", "0", "", "", "", "", "" });
		settings.put('4', new String[] { "192.168.1.1", "255.255.255.0", "1", "192.168.1.100", "192.168.1.199", "120" });
		settings.put('8', new String[] { "0" });
		ssids = new String[] { "ZZGX-2.4G", "ZZGX-5G", "ZZGX-Guest" };
		selectedSsid = 0;
		filterKinds.clear();
		filters.clear();
		LinkedHashMap<String, Boolean> web = new LinkedHashMap<String, Boolean>();
		for (String item : new String[] { "ActiveX", "Java", "Cookie", "代理服务器" }) {
			web.put(item, false);
		}
		addFilter(1, web);
		addFilter(0, new LinkedHashMap<String, Boolean>());
		addFilter(0, new LinkedHashMap<String, Boolean>());
		priorities.clear();
		clockOffset = 0;
	}

	private void addFilter(int kind, LinkedHashMap<String, Boolean> items) {
		filterKinds.add(kind);
		filters.add(items);
	}

	/** 0 ok, 1 unknown name, 2 wrong password */
	public synchronized int login(String name, String password) {
		return !this.name.equals(name) ? 1 : !this.password.equals(password) ? 2 : 0;
	}

	public static boolean handles(int cmd) {
		return cmd == '"' || cmd == 'B' || cmd == '#' || cmd == 'A' || (cmd >= '1' && cmd <= '9');
	}

	/** The answer to one command: its result code (first byte) and body. */
	public synchronized byte[] answer(int cmd, byte[] request) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(request));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeByte(0);
		boolean save = request.length > 0;
		if (cmd == '"') {
			reset();
		} else if (cmd == 'B') {
			int type = in.readByte();
			reboots.put(type, reboots.containsKey(type) ? reboots.get(type) + 1 : 1);
			if (type != 2) {
				started = System.currentTimeMillis();
			}
			out.writeByte(type);
		} else if (cmd == '7') {
			if (save) {
				int count = in.readUnsignedByte();
				for (int i = 0; i < count; i++) {
					readString(in);
				}
				selectedSsid = in.readUnsignedByte();
			}
			out.writeByte(ssids.length);
			for (String ssid : ssids) {
				writeString(out, ssid);
			}
			out.writeByte(selectedSsid);
		} else if (cmd == '#') {
			int count = save ? in.readUnsignedByte() : 0;
			for (int i = 0; i < count && i < filters.size(); i++) {
				in.readUnsignedByte();
				LinkedHashMap<String, Boolean> items = new LinkedHashMap<String, Boolean>();
				int n = in.readUnsignedByte();
				for (int k = 0; k < n; k++) {
					String item = readString(in);
					items.put(item, in.readByte() == 1);
				}
				filters.set(i, items);
			}
			out.writeByte(filters.size());
			for (int i = 0; i < filters.size(); i++) {
				out.writeByte(filterKinds.get(i));
				out.writeByte(filters.get(i).size());
				for (Map.Entry<String, Boolean> item : filters.get(i).entrySet()) {
					writeString(out, item.getKey());
					out.writeByte(item.getValue() ? 1 : 0);
				}
			}
		} else {
			String[] values = new String[save ? in.readUnsignedByte() : 0];
			for (int i = 0; i < values.length; i++) {
				values[i] = readString(in);
			}
			String[] now = save ? store((char) cmd, values) : report((char) cmd);
			if (now == null) {
				bos.reset();
				out.writeByte(1);
				now = report((char) cmd);
			}
			out.writeByte(now.length);
			for (String value : now) {
				writeString(out, value);
			}
		}
		out.flush();
		return bos.toByteArray();
	}

	/** saves settings; null when they are refused */
	private String[] store(char kind, String[] values) {
		if (kind == 'A') {
			if (values.length != 2 || values[0].length() == 0 || values[1].length() == 0) {
				return null;
			}
			name = values[0];
			password = values[1];
		} else if (kind == '2') {
			if (values.length != 4) {
				return null;
			}
			if ("1".equals(values[2])) {
				try {
					clockOffset = timeFormat.parse(values[3]).getTime() - System.currentTimeMillis();
				} catch (ParseException e) {
					return null;
				}
			}
			settings.put(kind, new String[] { settings.get(kind)[0], values[1], values[2], "" });
		} else if (kind == '9') {
			for (int i = 0; i + 2 < values.length; i += 3) {
				String mac = macOf(values[i]);
				if (mac != null) {
					priorities.put(mac, Integer.parseInt(values[i + 2]));
				}
			}
		} else if (settings.containsKey(kind) && (kind == '8' || values.length == settings.get(kind).length)) {
			settings.put(kind, values);
		} else {
			return null;
		}
		return report(kind);
	}

	/** what the router reports for a kind of settings */
	private String[] report(char kind) {
		if (kind == 'A') {
			return new String[] { name, "" };
		}
		if (kind == '1') {
			long seconds = (System.currentTimeMillis() - started) / 1000;
			Runtime rt = Runtime.getRuntime();
			long memory = (rt.totalMemory() - rt.freeMemory()) * 100 / rt.totalMemory();
			double load = ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage();
			int cpus = Runtime.getRuntime().availableProcessors();
			long cpu = load < 0 ? 0 : Math.min(100, Math.round(load * 100 / cpus));
			return new String[] { "ZZGX-R1", "R1-2026-0001", settings.get('2')[0], String.valueOf(seconds),
					String.valueOf(cpu), String.valueOf(memory), wanAddress() };
		}
		if (kind == '2') {
			String[] manager = settings.get('2').clone();
			manager[3] = timeFormat.format(new Date(System.currentTimeMillis() + clockOffset));
			return manager;
		}
		if (kind == '6' || kind == '9') {
			List<String> rows = new ArrayList<String>();
			for (String[] client : clients()) {
				if (kind == '6') {
					rows.addAll(Arrays.asList(client));
				} else {
					Integer priority = priorities.get(client[2]);
					rows.addAll(Arrays.asList(client[1], client[0], String.valueOf(priority == null ? 1 : priority)));
				}
			}
			return rows.toArray(new String[0]);
		}
		String[] values = settings.get(kind);
		return values == null ? new String[0] : values;
	}

	/** devices that get through the MAC filter: name, address from the DHCP range, MAC */
	public List<String[]> clients() {
		List<String> blocked = new ArrayList<String>();
		String[] filter = settings.get('8');
		if ("1".equals(filter[0])) {
			for (int i = 1; i < filter.length; i += 2) {
				blocked.add(filter[i].toUpperCase());
			}
		}
		String[] lan = settings.get('4');
		String base = lan[3].substring(0, lan[3].lastIndexOf('.') + 1);
		int first = Integer.parseInt(lan[3].substring(lan[3].lastIndexOf('.') + 1));
		List<String[]> list = new ArrayList<String[]>();
		int n = 0;
		for (Map.Entry<String, String> device : devices.entrySet()) {
			if (!blocked.contains(device.getKey().toUpperCase())) {
				list.add(new String[] { device.getValue(), base + (first + n), device.getKey() });
			}
			n++;
		}
		return list;
	}

	private String macOf(String ip) {
		for (String[] client : clients()) {
			if (client[1].equals(ip)) {
				return client[2];
			}
		}
		return null;
	}

	/** the WAN address: the static one, or what the provider hands out (none without a PPPoE account) */
	String wanAddress() {
		String[] wan = settings.get('3');
		if ("2".equals(wan[0])) {
			return wan[8];
		}
		if ("0".equals(wan[0]) && wan[1].length() == 0) {
			return "";
		}
		return "100.64." + ("0".equals(wan[0]) ? 10 : 20) + ".2";
	}
}
