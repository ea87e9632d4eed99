package cloud;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the cloud server stand-in (see CloudServer): the timed tasks of the ways of the
 * families' switches (app_addupdate_single_scene saves one, app_get_single_scene lists a way's).
 * A task belongs to a device serial, a way (route_pos from 1) and a side (route_action 1 on,
 * 0 off); it has a week mask, a time "HH:mm" and whether it is in use. Also the remote models
 * offered for each appliance type (app_get_rc_model), with their keys and IR codes; app_bind_rc
 * binds one to an appliance of DeviceCalls.
 */
public class ControlCalls {

    public static class Task {
        public int id, userId, routePos, routeAction, week, status;
        public String deviceId, time;
    }

    public static class Model {
        public int rcId, typeId;
        public String name;
        /** keys: property id, name, code type, code (hex) */
        public final java.util.List<Object[]> keys = new java.util.ArrayList<Object[]>();
    }

    final CloudServer server;
    public final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
    public final Map<Integer, Model> models = new LinkedHashMap<Integer, Model>();

    ControlCalls(CloudServer server) {
        this.server = server;
    }

    /** {user_id, id (-1 new), status, week, time, route_action, route_pos, device_id} -> {status, id} */
    String saveTask(Map<String, String> p) {
        int userId = CloudServer.toInt(p.get("user_id"));
        String time = p.get("time") == null ? "" : p.get("time");
        if (!server.users.containsKey(userId) || p.get("device_id") == null || !time.matches("\\d\\d:\\d\\d")) {
            return CloudServer.json("status", 0, "id", -1, "msg", "定时信息不全");
        }
        Task t = tasks.get(CloudServer.toInt(p.get("id")));
        if (t == null) {
            t = new Task();
            t.id = server.nextId++;
            tasks.put(t.id, t);
        }
        t.userId = userId;
        t.deviceId = p.get("device_id");
        t.routePos = CloudServer.toInt(p.get("route_pos"));
        t.routeAction = CloudServer.toInt(p.get("route_action"));
        t.week = CloudServer.toInt(p.get("week"));
        t.status = CloudServer.toInt(p.get("status"));
        t.time = time;
        return CloudServer.json("status", 1, "id", t.id);
    }

    /** {user_id, device_id, route_pos} -> {status, list: [{id, route_action, status, week, time}]} */
    String listTasks(Map<String, String> p) {
        StringBuilder list = new StringBuilder();
        for (Task t : tasks.values()) {
            if (t.deviceId.equals(p.get("device_id")) && t.routePos == CloudServer.toInt(p.get("route_pos"))) {
                list.append(list.length() > 0 ? "," : "").append(CloudServer.json("id", t.id, "route_action",
                        t.routeAction, "status", t.status, "week", t.week, "time", t.time));
            }
        }
        return DeviceCalls.withList("list", list);
    }

    /** {type_id} -> {status, models: [{rc_id, rc_name, keys: [{property_id, key_name, code_type, key_code}]}]} */
    String listModels(Map<String, String> p) {
        StringBuilder list = new StringBuilder();
        for (Model m : models.values()) {
            if (m.typeId == CloudServer.toInt(p.get("type_id"))) {
                StringBuilder keys = new StringBuilder();
                for (Object[] k : m.keys) {
                    keys.append(keys.length() > 0 ? "," : "").append(CloudServer.json("property_id", k[0],
                            "key_name", k[1], "code_type", k[2], "key_code", k[3]));
                }
                String item = CloudServer.json("rc_id", m.rcId, "rc_name", m.name);
                list.append(list.length() > 0 ? "," : "").append(item, 0, item.length() - 1)
                        .append(",\"keys\":[").append(keys).append("]}");
            }
        }
        return DeviceCalls.withList("models", list);
    }

    /** {device_id, rc_id}: the appliance (DeviceCalls) uses that model's remote */
    String bindRemote(Map<String, String> p) {
        int rcId = CloudServer.toInt(p.get("rc_id"));
        DeviceCalls.Appliance appliance = server.deviceCalls.appliances.get(CloudServer.toInt(p.get("device_id")));
        if (!models.containsKey(rcId) || appliance == null) {
            return CloudServer.json("status", 0, "msg", appliance == null ? "电器不存在" : "遥控器不存在");
        }
        appliance.rcId = rcId;
        return CloudServer.json("status", 1);
    }
}
