package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the app's cloud HTTP server (AppConfig.baseUrl + "app-json/<name>"): form POSTs in,
 * JSON out. It keeps users, families and the central controllers it serves in memory, answers each
 * call with the fields the app's callbacks parse, and hands out the controller stand-in's address
 * ("host:port") in ip_addr / server_ip / parse_ip. SMS codes are not sent anywhere: each one is
 * printed ("[cloud] SMS to <phone>: <text>") and kept in {@link #lastSms} so a run can deliver it.
 * It also serves the update file that get_latest_app_info_flag names, under /download/.
 *
 * Start: new CloudServer(port, ccHost, ccPort).start(); base URL: "http://127.0.0.1:port/".
 * To add a call, add a case to {@link #answer} and a method beside the others.
 */
public class CloudServer {

    /** Text the SMS carries; the app only reads SMS containing its sms_flag string (智能家居). */
    public static final String SMS_TEXT = "【智能家居】您的验证码是%s，5分钟内有效。";
    static final long CODE_LIFETIME = 5 * 60 * 1000;
    static final int CODES_PER_PHONE = 5;

    public static class User {
        public int id;
        public String username, password, phone;
        public int power, granted = 1, notbeauth, familyId;
        public String email = "", notes = "", headIco = "", age = "";
    }

    public static class Family {
        public int id, ownerId;
        public String name, sn;
        public final Set<Integer> members = new LinkedHashSet<Integer>();
    }

    /** A controller test record of a test account (power 32). */
    public static class TestRecord {
        public int id, userId, status;
        public String ccSn, updateTime, notes = "";
    }

    static class Code {
        String code;
        long time;
        int count;
    }

    final int port;
    HttpServer server;
    /** Address of the controller stand-in, as handed out to the app. */
    public String ccAddress;
    /** Serials ("XXXX-XXXX-XXXX-XXXX") of the controllers this server serves. */
    public final Set<String> controllers = new LinkedHashSet<String>();
    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    public final Map<Integer, Family> families = new LinkedHashMap<Integer, Family>();
    public final List<TestRecord> testRecords = new ArrayList<TestRecord>();
    final Map<String, Code> codes = new HashMap<String, Code>();
    /** Last SMS text sent to each phone. */
    public final Map<String, String> lastSms = new HashMap<String, String>();
    /** Latest app version offered by get_latest_app_info_flag, and its file. */
    public int latestVersion = 1;
    public String latestVersionName = "1.0";
    public byte[] updateFile = "update package of the smart home app".getBytes();
    int nextId = 1;
    /** Rooms and the news feed. */
    public final RoomCalls roomCalls = new RoomCalls(this);
    /** Timed tasks of the switches' ways. */
    public final ControlCalls controlCalls = new ControlCalls(this);
    public final LinkageCalls linkageCalls = new LinkageCalls(this);
    /** Accounts authorised to other users, users and roles. */
    public final AuthorityCalls authorityCalls = new AuthorityCalls(this);
    /** Leaving a family, feedback. */
    public final SettingCalls settingCalls = new SettingCalls(this);
    /** The user centre's calls and head images. */
    public final UserCalls userCalls = new UserCalls(this);
    /** Devices of the families, and their members' list. */
    public final DeviceCalls deviceCalls = new DeviceCalls(this);
    /** Scenes, their actions and the scene-switch panels' links. */
    public final SceneCalls sceneCalls = new SceneCalls(this);
    public final ActionCalls actionCalls = new ActionCalls(this);
    /** The users' outdoor cameras. */
    public final CameraCalls cameraCalls = new CameraCalls(this);
    final Random random = new Random();

    public CloudServer(int port, String ccHost, int ccPort) {
        this.port = port;
        this.ccAddress = ccHost + ":" + ccPort;
    }

    public CloudServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("[cloud] listening on " + baseUrl());
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String updateFileName() {
        return "smarthome-" + latestVersion + ".apk";
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] reply;
        int code = 200;
        String type = "application/json; charset=UTF-8";
        try {
            if (path.startsWith("/app-json/")) {
                Map<String, String> form = parseForm(ex);
                String name = path.substring("/app-json/".length());
                String json;
                synchronized (this) {
                    json = answer(name, form);
                }
                System.out.println("[cloud] " + name + " " + form + " -> " + json);
                if (json == null) {
                    code = 404;
                    json = "{\"status\":-1,\"msg\":\"no such call\"}";
                }
                reply = json.getBytes("UTF-8");
            } else if (path.equals("/rss/1.xml")) {
                synchronized (this) {
                    reply = roomCalls.feed();
                }
                type = "text/xml; charset=gb2312";
            } else if (path.startsWith("/head/") && userCalls.head(path) != null) {
                synchronized (this) {
                    reply = userCalls.head(path);
                }
                type = "image/png";
            } else if (path.equals("/download/" + updateFileName())) {
                reply = updateFile;
                type = "application/vnd.android.package-archive";
            } else {
                code = 404;
                reply = "not found".getBytes("UTF-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            reply = String.valueOf(e).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, reply.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply);
        out.close();
    }

    /** One call of the app; null when the name is unknown. */
    String answer(String name, Map<String, String> p) {
        switch (name) {
            case "verify_user_pass_info": return login(p);
            case "app_send_phone_number": return sendRegisterCode(p);
            case "app_set_userinfo": return register(p);
            case "app_forget_send_code": return sendForgetCode(p);
            case "app_forget_set_password": return resetPassword(p);
            case "app_get_familyid_by_ccsn_userid": return bindBySerial(p);
            case "appv2_checkphone_familyid": return checkOwnerPhone(p);
            case "appv2_set_userfamily": return joinFamily(p);
            case "get_latest_app_info_flag": return latestVersion(p);
            case "check_hasbind_by_ccsn": return checkTestController(p);
            case "get_testrecord_by_userid": return testRecords(p);
            case "set_test_status": return changeTest(p, "status");
            case "set_test_notes": return changeTest(p, "notes");
            case "app_add_roominfo": return roomCalls.addRoom(p);
            case "app_del_roominfo": return roomCalls.deleteRoom(p);
            case "app_get_roominfo_byfamilyid": return roomCalls.listRooms(p);
            case "app_get_userrssinfo": return roomCalls.rssType(p);
            case "get_meauth_list": return authorityCalls.meAuthList(p);
            case "set_auth_to_other": return authorityCalls.authToOther(p);
            case "delete_meauth": return authorityCalls.deleteMeAuth(p);
            case "get_authme_list": return authorityCalls.authMeList(p);
            case "delete_authmelist": return authorityCalls.deleteAuthMeList(p);
            case "get_authme_userinfo": return authorityCalls.authMeUserInfo(p);
            case "pc_set_user_name": return authorityCalls.setUserName(p);
            case "pc_add_role": return authorityCalls.addRole(p);
            case "pc_get_user_rolelist": return authorityCalls.userRoleList(p);
            case "pc_set_user_rolelist": return authorityCalls.setUserRoles(p);
            case "pc_get_role_modellist": return authorityCalls.roleModelList(p);
            case "pc_set_role_modellist": return authorityCalls.setRoleModels(p);
            case "pc_get_role_powerlist": return authorityCalls.rolePowerList(p);
            case "pc_set_role_powerlist": return authorityCalls.setRolePowers(p);
            case "app_uc_unfamily": return settingCalls.leaveFamily(p);
            case "app_feedback": return settingCalls.addFeedback(p);
            case "app_update_head_ico": return userCalls.updateHead(p);
            case "app_update_userinfo": return userCalls.updateUser(p);
            case "app_update_familyName": return userCalls.updateFamilyName(p);
            case "app_uc_update_password": return userCalls.updatePassword(p);
            case "app_update_phone": return userCalls.sendPhoneCode(p);
            case "app_update_phone_do": return userCalls.changePhone(p);
            case "app_del_family_member": return userCalls.deleteFamilyMember(p);
            case "app_get_irlist_byfamilyid": return deviceCalls.listDevices(p);
            case "app_addupdate_ir": return deviceCalls.saveDevice(p);
            case "app_del_ir": return deviceCalls.deleteDevice(p);
            case "app_get_family_member": return deviceCalls.familyMembers(p);
            case "app_addupdate_single_scene": return controlCalls.saveTask(p);
            case "app_get_single_scene": return controlCalls.listTasks(p);
            case "app_get_rc_model": return controlCalls.listModels(p);
            case "app_bind_rc": return controlCalls.bindRemote(p);
            case "appv2_ganged_updatetime": return linkageCalls.updateTime(p);
            case "appv2_ganged_gettime": return linkageCalls.getTime(p);
            case "appv2_ganged_addganged_keepold": return linkageCalls.addKeepOld(p);
            case "app_ganged_addaction": return linkageCalls.addAction(p);
            case "app_get_device_byfamilyid": return deviceCalls.listAppliances(p);
            case "app_add_device": return deviceCalls.addAppliance(p);
            case "app_set_device_description": return deviceCalls.renameAppliance(p);
            case "app_del_device": return deviceCalls.deleteAppliance(p);
            case "app_get_profiles_byfamilyid": return sceneCalls.listScenes(p);
            case "app_addupdate_profiles": return sceneCalls.saveScene(p);
            case "app_del_profiles": return sceneCalls.deleteScene(p);
            case "get_profile_action_byid": return sceneCalls.listActions(p);
            case "update_profile_action": return sceneCalls.updateAction(p);
            case "del_profile_action": return sceneCalls.deleteAction(p);
            case "get_sb_allpos_scene_bysn": return sceneCalls.panelKeys(p);
            case "get_sb_allpos_sceneswitch_bysn": return sceneCalls.panel2Keys(p);
            case "app_set_ir_posname": return sceneCalls.nameKey(p);
            case "delete_sb_by_pos": return sceneCalls.clearKey(p);
            case "get_family_sb_scene_bysnpos": return sceneCalls.keyChoices(p);
            case "add_sceneboard": return sceneCalls.linkKey(p);
            case "add_profile_action": return actionCalls.addActions(p);
            case "add_update_camera": return cameraCalls.saveCamera(p);
            case "get_camera_list": return cameraCalls.listCameras(p);
            default: return null;
        }
    }

    // ---- account ----

    String login(Map<String, String> p) {
        User u = findUser(p.get("username"));
        if (u == null || !u.password.equals(p.get("password"))) {
            return json("status", 0);
        }
        return account(u);
    }

    /** The fields of a signed-in account, as the login replies them. */
    String account(User u) {
        Family f = families.get(u.familyId);
        return json("status", 1, "granted", u.granted, "user_id", u.id, "username", u.username,
                "family_id", f == null ? "" : String.valueOf(f.id), "head_ico", u.headIco,
                "gender", "", "age", u.age, "phone_number", u.phone, "email", u.email,
                "family_name", f == null ? "" : f.name, "power", u.power, "notes", u.notes,
                "notbeauth", u.notbeauth, "server_ip", f == null ? "" : ccAddress,
                "parse_ip", f == null ? "" : ccAddress, "sn", f == null ? "" : f.sn,
                "ip_addr", f == null ? "" : ccAddress);
    }

    String sendRegisterCode(Map<String, String> p) {
        String phone = p.get("phone_number");
        if (findByPhone(phone) != null) {
            return json("status", -2);
        }
        return json("status", sendCode(phone) ? 1 : -3);
    }

    String register(Map<String, String> p) {
        String phone = p.get("phone_number");
        String name = p.get("username");
        if (findUser(name) != null || findByPhone(phone) != null) {
            return json("status", -2);
        }
        int check = checkCode(phone, p.get("code"));
        if (check != 1) {
            return json("status", check == 0 ? -4 : -3);
        }
        return json("status", 1, "user_id", addUser(name, phone, p.get("password")).id);
    }

    String sendForgetCode(Map<String, String> p) {
        String phone = p.get("phone_number");
        if (findByPhone(phone) == null) {
            return json("status", -2);
        }
        return json("status", sendCode(phone) ? 1 : -3);
    }

    String resetPassword(Map<String, String> p) {
        User u = findByPhone(p.get("phone_number"));
        if (u == null) {
            return json("status", -2);
        }
        if (checkCode(u.phone, p.get("code")) != 1) {
            return json("status", 0);
        }
        u.password = p.get("password");
        return json("status", 1);
    }

    // ---- binding the controller ----

    String bindBySerial(Map<String, String> p) {
        String sn = serial(p, "sn");
        if (!controllers.contains(sn)) {
            return json("status", 0);
        }
        User u = users.get(toInt(p.get("user_id")));
        if (u == null) {
            return json("status", -1);
        }
        Family f = familyOf(sn);
        if (f == null) {
            f = new Family();
            f.id = nextId++;
            f.name = u.username + "的家";
            f.sn = sn;
            f.ownerId = u.id;
            u.power = SettingCalls.OWNER_POWER;
            families.put(f.id, f);
        } else if (!f.members.contains(u.id)) {
            return json("status", -2, "family_id", f.id);
        }
        f.members.add(u.id);
        u.familyId = f.id;
        return familyReply(f);
    }

    String checkOwnerPhone(Map<String, String> p) {
        Family f = families.get(toInt(p.get("family_id")));
        String phone = p.get("phone_number");
        User owner = f == null ? null : users.get(f.ownerId);
        if (owner == null || !owner.phone.equals(phone)) {
            return json("status", 0);
        }
        return json("status", sendCode(phone) ? 1 : -3);
    }

    String joinFamily(Map<String, String> p) {
        Family f = families.get(toInt(p.get("family_id")));
        User u = users.get(toInt(p.get("user_id")));
        if (f == null || u == null) {
            return json("status", -1);
        }
        if (checkCode(p.get("phone_number"), p.get("code")) != 1) {
            return json("status", 0);
        }
        f.members.add(u.id);
        u.familyId = f.id;
        return familyReply(f);
    }

    String familyReply(Family f) {
        return json("status", 1, "family_id", f.id, "family_name", f.name, "sn", f.sn,
                "ip_addr", ccAddress, "server_ip", ccAddress, "parse_ip", ccAddress);
    }

    // ---- controller tests of the test account ----

    String checkTestController(Map<String, String> p) {
        String sn = serial(p, "cc_sn");
        int userId = toInt(p.get("user_id"));
        if (!controllers.contains(sn)) {
            return json("status", -2);
        }
        if (familyOf(sn) != null) {
            return json("status", -3);
        }
        TestRecord r = testRecord(userId, sn);
        if (r == null) {
            r = new TestRecord();
            r.id = nextId++;
            r.userId = userId;
            r.ccSn = sn;
            testRecords.add(r);
        }
        r.updateTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        return json("status", 1, "id", r.id, "server_ip", ccAddress, "parse_ip", ccAddress);
    }

    String testRecords(Map<String, String> p) {
        int userId = toInt(p.get("user_id"));
        StringBuilder list = new StringBuilder("[");
        for (TestRecord r : testRecords) {
            if (r.userId == userId) {
                list.append(list.length() > 1 ? "," : "").append(json("id", r.id, "cc_sn", r.ccSn,
                        "status", r.status, "update_time", r.updateTime, "notes", r.notes));
            }
        }
        String head = json("status", 1);
        return head.substring(0, head.length() - 1) + ",\"list\":" + list + "]}";
    }

    String changeTest(Map<String, String> p, String field) {
        String sn = serial(p, "cc_sn");
        TestRecord r = testRecord(toInt(p.get("user_id")), sn);
        if (r == null) {
            return json("status", controllers.contains(sn) ? -1 : -2);
        }
        if (field.equals("status")) {
            r.status = toInt(p.get("status"));
        } else {
            r.notes = p.get("notes");
        }
        return json("status", 1);
    }

    TestRecord testRecord(int userId, String sn) {
        for (TestRecord r : testRecords) {
            if (r.userId == userId && r.ccSn.equals(sn)) {
                return r;
            }
        }
        return null;
    }

    // ---- update ----

    String latestVersion(Map<String, String> p) {
        return json("status", 1, "ver_number", latestVersion, "ver_name", latestVersionName,
                "ver_path", baseUrl() + "download/" + updateFileName());
    }

    // ---- helpers ----

    /** An account that exists before the run; password as the app sends it (its MD5). */
    public synchronized User addUser(String username, String phone, String password) {
        User u = new User();
        u.id = nextId++;
        u.username = username;
        u.phone = phone;
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    public synchronized User findUser(String name) {
        for (User u : users.values()) {
            if (u.username.equals(name) || u.phone.equals(name)) {
                return u;
            }
        }
        return null;
    }

    User findByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Whether the controller sn lets the user in: a member of the family bound to it, or a test
     * account holding a test record of it; and password (as typed) is his.
     */
    public synchronized boolean isMember(String sn, int userId, String password) {
        Family f = familyOf(sn);
        User u = users.get(userId);
        return u != null && (f != null && f.members.contains(userId) || testRecord(userId, sn) != null)
                && u.password.equals(md5(password));
    }

    /** The password as the app sends it to this server: MD5 in lower-case hex. */
    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Family familyOf(String sn) {
        for (Family f : families.values()) {
            if (f.sn.equals(sn)) {
                return f;
            }
        }
        return null;
    }

    /** Sends a new code to phone; false after too many requests. */
    boolean sendCode(String phone) {
        Code c = codes.get(phone);
        if (c == null) {
            c = new Code();
            codes.put(phone, c);
        }
        if (c.count >= CODES_PER_PHONE) {
            return false;
        }
        c.count++;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.time = System.currentTimeMillis();
        String text = String.format(SMS_TEXT, c.code);
        lastSms.put(phone, text);
        System.out.println("[cloud] SMS to " + phone + ": " + text);
        return true;
    }

    /** 1 right, 0 wrong, -1 expired. A right code is used up. */
    int checkCode(String phone, String code) {
        Code c = codes.get(phone);
        if (c == null || c.code == null || !c.code.equals(code)) {
            return 0;
        }
        if (System.currentTimeMillis() - c.time > CODE_LIFETIME) {
            return -1;
        }
        c.code = null;
        return 1;
    }

    /** A controller serial as the app sent it, trimmed and in capitals ("" when missing). */
    static String serial(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key).trim().toUpperCase();
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    static Map<String, String> parseForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        String body = bytes.toString("UTF-8");
        String query = ex.getRequestURI().getRawQuery();
        List<String> parts = new ArrayList<String>();
        for (String s : (body + "&" + (query == null ? "" : query)).split("&")) {
            if (!s.isEmpty()) {
                parts.add(s);
            }
        }
        for (String part : parts) {
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8");
            form.put(key, value);
        }
        return form;
    }

    /** A JSON object from name, value pairs (numbers stay numbers, the rest become strings). */
    public static String json(Object... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(quote(String.valueOf(pairs[i]))).append(':');
            Object v = pairs[i + 1];
            if (v instanceof Number || v instanceof Boolean) {
                sb.append(v);
            } else {
                sb.append(v == null ? "null" : quote(v.toString()));
            }
        }
        return sb.append('}').toString();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
