package cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the cloud server stand-in (see CloudServer): the linkages of the families' sensors. A
 * linkage belongs to a sensor serial, an action and a way (route_pos from 1); appv2_ganged_updatetime
 * sets the time window it works in ("HH:mm" to "HH:mm"), its week mask and whether it pushes, and
 * appv2_ganged_gettime gives them back. Its actions are added by appv2_ganged_addganged_keepold (by
 * sensor, keeping the old ones) or app_ganged_addaction (by the linkage's id), posted as the scene
 * action pickers post them.
 */
public class LinkageCalls {

    public static class Linkage {
        public int id, userId, action, routePos, week, allowPush;
        public String sn, time1, time2;
        public final List<SceneCalls.Action> actions = new ArrayList<SceneCalls.Action>();
    }

    final CloudServer server;
    /** by "SN/action/route_pos" */
    public final Map<String, Linkage> linkages = new LinkedHashMap<String, Linkage>();

    LinkageCalls(CloudServer server) {
        this.server = server;
    }

    /** {user_id, sn, action, route_pos, time1, time2, week, allow_push} -> {status} */
    String updateTime(Map<String, String> p) {
        int userId = CloudServer.toInt(p.get("user_id"));
        String sn = p.get("sn");
        String time1 = p.get("time1"), time2 = p.get("time2");
        if (!server.users.containsKey(userId) || sn == null || time1 == null || !time1.matches("\\d\\d:\\d\\d")
                || time2 == null || !time2.matches("\\d\\d:\\d\\d")) {
            return CloudServer.json("status", 0, "msg", "联动信息不全");
        }
        Linkage l = linkage(userId, sn, p);
        l.time1 = time1;
        l.time2 = time2;
        l.week = CloudServer.toInt(p.get("week"));
        l.allowPush = CloudServer.toInt(p.get("allow_push"));
        return CloudServer.json("status", 1);
    }

    /** {user_id, sn, action, route_pos} -> {status, time1, time2, week, allow_push}; status 0 when none is saved */
    String getTime(Map<String, String> p) {
        String sn = p.get("sn");
        Linkage l = sn == null ? null : linkages.get(key(sn, p));
        if (!server.users.containsKey(CloudServer.toInt(p.get("user_id"))) || l == null) {
            return CloudServer.json("status", 0, "msg", "没有联动");
        }
        return CloudServer.json("status", 1, "time1", l.time1, "time2", l.time2, "week", l.week, "allow_push", l.allowPush);
    }

    static String key(String sn, Map<String, String> p) {
        return sn.toUpperCase() + "/" + p.get("action") + "/" + p.get("route_pos");
    }

    /** The linkage of sn's action and way (p's action, route_pos), made when there is none. */
    Linkage linkage(int userId, String sn, Map<String, String> p) {
        String key = key(sn, p);
        Linkage l = linkages.get(key);
        if (l == null) {
            l = new Linkage();
            l.id = server.nextId++;
            l.sn = sn;
            l.action = CloudServer.toInt(p.get("action"));
            l.routePos = CloudServer.toInt(p.get("route_pos"));
            linkages.put(key, l);
        }
        l.userId = userId;
        return l;
    }

    /**
     * appv2_ganged_addganged_keepold {user_id, device_sn, action, route_pos, time1, time2, week, lists}:
     * the sensor's linkage keeps its actions and gets the listed ones; a time left "" stays as it was.
     */
    String addKeepOld(Map<String, String> p) {
        int userId = CloudServer.toInt(p.get("user_id"));
        String sn = p.get("device_sn");
        if (!server.users.containsKey(userId) || sn == null || sn.isEmpty()) {
            return CloudServer.json("status", 0, "msg", "联动信息不全");
        }
        Linkage l = linkage(userId, sn, p);
        if (p.get("time1") != null && !p.get("time1").isEmpty()) {
            l.time1 = p.get("time1");
        }
        if (p.get("time2") != null && !p.get("time2").isEmpty()) {
            l.time2 = p.get("time2");
        }
        l.week = CloudServer.toInt(p.get("week"));
        return add(l, p.get("lists"));
    }

    /** app_ganged_addaction {profile_id (the linkage's id), list}: -2 for no such linkage */
    String addAction(Map<String, String> p) {
        int id = CloudServer.toInt(p.get("profile_id"));
        for (Linkage l : linkages.values()) {
            if (l.id == id) {
                return add(l, p.get("list"));
            }
        }
        return CloudServer.json("status", -2);
    }

    String add(Linkage l, String list) {
        List<SceneCalls.Action> added = server.actionCalls.read(l.id, list);
        l.actions.addAll(added);
        return ActionCalls.idsReply(added);
    }
}
