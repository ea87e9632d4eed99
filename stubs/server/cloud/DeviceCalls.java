package cloud;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the cloud server stand-in (see CloudServer): the devices of each family under its
 * controller (door and smoke sensors, outlets, switches, cameras...), each with its serial, name,
 * type and room; the appliances of its rooms (air conditioner, TV...: a type and the remote bound
 * to it); and the family's member list. A device joins the family when the app saves it.
 */
public class DeviceCalls {

    public static class Device {
        public int id, familyId, type, roomId;
        public String sn, name, updateTime;
        /** the ways that are on, as the controller last reported them: bit n-1 for way n */
        public int state;
    }

    public static class Appliance {
        public int id, familyId, roomId, type, rcId;
        public String name;
    }

    final CloudServer server;
    /** Devices by family id and serial ("3/0A1B2C"). */
    public final Map<String, Device> devices = new LinkedHashMap<String, Device>();
    public final Map<Integer, Appliance> appliances = new LinkedHashMap<Integer, Appliance>();

    DeviceCalls(CloudServer server) {
        this.server = server;
    }

    static String key(int familyId, String sn) {
        return familyId + "/" + sn.trim().toUpperCase();
    }

    /** app_get_irlist_byfamilyid {family_id, types}: the family's devices of those types ("" all). */
    String listDevices(Map<String, String> p) {
        int familyId = CloudServer.toInt(p.get("family_id"));
        if (!server.families.containsKey(familyId)) {
            return CloudServer.json("status", -1);
        }
        String types = p.get("types") == null ? "" : p.get("types").trim();
        List<String> wanted = Arrays.asList(types.split("\\s*,\\s*"));
        StringBuilder list = new StringBuilder();
        for (Device d : devices.values()) {
            if (d.familyId == familyId && (types.isEmpty() || wanted.contains(String.valueOf(d.type)))) {
                list.append(list.length() > 0 ? "," : "").append(CloudServer.json("id", d.id, "ir_serial_number", d.sn,
                        "ir_name", d.name, "type", d.type, "room_id", d.roomId, "update_time", d.updateTime, "state", d.state));
            }
        }
        return withList("irlist", list);
    }

    /**
     * app_addupdate_ir {family_id, ir_serial_number, type, ir_name, [room_id]}: adds the device, or
     * renames it and (with room_id, 0 for none) moves it into a room of the family.
     */
    String saveDevice(Map<String, String> p) {
        int familyId = CloudServer.toInt(p.get("family_id"));
        String sn = p.get("ir_serial_number") == null ? "" : p.get("ir_serial_number").trim();
        String name = p.get("ir_name") == null ? "" : p.get("ir_name").trim();
        if (!server.families.containsKey(familyId) || sn.isEmpty() || name.isEmpty()) {
            return CloudServer.json("status", 0, "msg", "设备信息不全");
        }
        int roomId = p.containsKey("room_id") ? CloudServer.toInt(p.get("room_id")) : -1;
        RoomCalls.Room room = server.roomCalls.rooms.get(roomId);
        if (roomId > 0 && (room == null || room.familyId != familyId)) {
            return CloudServer.json("status", 0, "msg", "房间不存在");
        }
        Device d = devices.get(key(familyId, sn));
        if (d == null) {
            d = new Device();
            d.id = server.nextId++;
            d.familyId = familyId;
            d.sn = sn;
            devices.put(key(familyId, sn), d);
        }
        d.type = CloudServer.toInt(p.get("type"));
        d.name = name;
        d.updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (roomId >= 0) {
            moveTo(d, roomId);
        }
        return CloudServer.json("status", 1, "id", d.id, "room_id", d.roomId);
    }

    void moveTo(Device d, int roomId) {
        RoomCalls.Room old = server.roomCalls.rooms.get(d.roomId);
        if (old != null) {
            old.devices--;
        }
        d.roomId = roomId;
        RoomCalls.Room room = server.roomCalls.rooms.get(roomId);
        if (room != null) {
            room.devices++;
        }
    }

    /** app_del_ir {family_id, ir_serial_number} */
    String deleteDevice(Map<String, String> p) {
        String sn = p.get("ir_serial_number") == null ? "" : p.get("ir_serial_number");
        Device d = devices.remove(key(CloudServer.toInt(p.get("family_id")), sn));
        if (d == null) {
            return CloudServer.json("status", 0, "msg", "设备不存在");
        }
        moveTo(d, 0);
        return CloudServer.json("status", 1);
    }

    /** app_get_device_byfamilyid {family_id}: the appliances of the family's rooms. */
    String listAppliances(Map<String, String> p) {
        int familyId = CloudServer.toInt(p.get("family_id"));
        if (!server.families.containsKey(familyId)) {
            return CloudServer.json("status", -1);
        }
        StringBuilder list = new StringBuilder();
        for (Appliance a : appliances.values()) {
            if (a.familyId == familyId) {
                list.append(list.length() > 0 ? "," : "").append(CloudServer.json("device_id", a.id, "description",
                        a.name, "type_id", a.type, "room_id", a.roomId, "rc_id", a.rcId));
            }
        }
        return withList("devices", list);
    }

    /** app_add_device {room_id, type_id, description}: an appliance in the room. */
    String addAppliance(Map<String, String> p) {
        RoomCalls.Room room = server.roomCalls.rooms.get(CloudServer.toInt(p.get("room_id")));
        String name = p.get("description") == null ? "" : p.get("description").trim();
        if (room == null || name.isEmpty()) {
            return CloudServer.json("status", 0);
        }
        Appliance a = new Appliance();
        a.id = server.nextId++;
        a.familyId = room.familyId;
        a.roomId = room.id;
        a.type = CloudServer.toInt(p.get("type_id"));
        a.name = name;
        appliances.put(a.id, a);
        room.devices++;
        return CloudServer.json("status", 1, "device_id", a.id);
    }

    /** app_set_device_description {device_id, description} */
    String renameAppliance(Map<String, String> p) {
        Appliance a = appliances.get(CloudServer.toInt(p.get("device_id")));
        String name = p.get("description") == null ? "" : p.get("description").trim();
        if (a == null || name.isEmpty()) {
            return CloudServer.json("status", 0);
        }
        a.name = name;
        return CloudServer.json("status", 1);
    }

    /** app_del_device {device_id} */
    String deleteAppliance(Map<String, String> p) {
        Appliance a = appliances.remove(CloudServer.toInt(p.get("device_id")));
        if (a == null) {
            return CloudServer.json("status", 0);
        }
        RoomCalls.Room room = server.roomCalls.rooms.get(a.roomId);
        if (room != null) {
            room.devices--;
        }
        return CloudServer.json("status", 1);
    }

    /** app_get_family_member {user_id}: the members of the user's family (name: the one given to each). */
    String familyMembers(Map<String, String> p) {
        CloudServer.User user = server.users.get(CloudServer.toInt(p.get("user_id")));
        CloudServer.Family family = user == null ? null : server.families.get(user.familyId);
        if (family == null) {
            return CloudServer.json("status", 0);
        }
        StringBuilder list = new StringBuilder();
        for (int id : family.members) {
            CloudServer.User member = server.users.get(id);
            list.append(list.length() > 0 ? "," : "").append(
                    CloudServer.json("user_id", member.id, "username", member.username, "name",
                            server.authorityCalls.names.getOrDefault(id, member.username), "head_ico", member.headIco));
        }
        return withList("users", list);
    }

    /** {"status":1,"<key>":[items]} */
    static String withList(String key, CharSequence items) {
        return "{\"status\":1," + CloudServer.quote(key) + ":[" + items + "]}";
    }
}
