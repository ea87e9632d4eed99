package cloud;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the cloud server stand-in (see CloudServer): the timed tasks of the ways of the
 * families' switches (app_addupdate_single_scene saves one, app_get_single_scene lists a way's).
 * A task belongs to a device serial, a way (route_pos from 1) and a side (route_action 1 on,
 * 0 off); it has a week mask, a time "HH:mm" and whether it is in use.
 */
public class ControlCalls {

    public static class Task {
        public int id, userId, routePos, routeAction, week, status;
        public String deviceId, time;
    }

    final CloudServer server;
    public final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();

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
}
