package cloud;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the cloud server stand-in (see CloudServer): the linkages of the families' sensors. A
 * linkage belongs to a sensor serial, an action and a way (route_pos from 1); appv2_ganged_updatetime
 * sets the time window it works in ("HH:mm" to "HH:mm"), its week mask and whether it pushes.
 */
public class LinkageCalls {

    public static class Linkage {
        public int userId, action, routePos, week, allowPush;
        public String sn, time1, time2;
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
        String key = sn.toUpperCase() + "/" + p.get("action") + "/" + p.get("route_pos");
        Linkage l = linkages.get(key);
        if (l == null) {
            l = new Linkage();
            linkages.put(key, l);
        }
        l.userId = userId;
        l.sn = sn;
        l.action = CloudServer.toInt(p.get("action"));
        l.routePos = CloudServer.toInt(p.get("route_pos"));
        l.time1 = time1;
        l.time2 = time2;
        l.week = CloudServer.toInt(p.get("week"));
        l.allowPush = CloudServer.toInt(p.get("allow_push"));
        return CloudServer.json("status", 1);
    }
}
