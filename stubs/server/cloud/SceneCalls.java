package cloud;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the cloud server stand-in (see CloudServer): the scenes ("profiles") of each family that
 * the app lists, adds, renames and deletes, and the actions of each scene (a device, its value, the
 * key sent, the delay) that the app lists, changes and removes. A scene's status (bit 0: enabled)
 * is what its family's controller last reported for it.
 */
public class SceneCalls {

    public static class Scene {
        public int id, familyId, status;
        public String name, icon;
    }

    public static class Action {
        public int id, profileId, deviceType, deviceId, action, addition0, relativeTime;
        public String deviceName, actionName;
    }

    final CloudServer server;
    public final Map<Integer, Scene> scenes = new LinkedHashMap<Integer, Scene>();
    public final Map<Integer, Action> actions = new LinkedHashMap<Integer, Action>();

    SceneCalls(CloudServer server) {
        this.server = server;
    }

    /** app_get_profiles_byfamilyid {family_id} */
    String listScenes(Map<String, String> p) {
        int familyId = CloudServer.toInt(p.get("family_id"));
        if (!server.families.containsKey(familyId)) {
            return CloudServer.json("status", -1);
        }
        StringBuilder list = new StringBuilder("[");
        for (Scene s : scenes.values()) {
            if (s.familyId == familyId) {
                if (list.length() > 1) {
                    list.append(',');
                }
                list.append(CloudServer.json("id", s.id, "name", s.name, "ico", s.icon, "status", s.status));
            }
        }
        String head = CloudServer.json("status", 1);
        return head.substring(0, head.length() - 1) + ",\"list\":" + list.append(']') + "}";
    }

    /** app_addupdate_profiles {[profile_id], family_id, name, ico}: adds, or renames profile_id. */
    String saveScene(Map<String, String> p) {
        String name = p.get("name") == null ? "" : p.get("name").trim();
        if (name.isEmpty()) {
            return CloudServer.json("status", 0);
        }
        Scene s;
        if (p.containsKey("profile_id")) {
            s = scenes.get(CloudServer.toInt(p.get("profile_id")));
            if (s == null) {
                return CloudServer.json("status", -2);
            }
        } else {
            int familyId = CloudServer.toInt(p.get("family_id"));
            if (!server.families.containsKey(familyId)) {
                return CloudServer.json("status", -1);
            }
            s = new Scene();
            s.id = server.nextId++;
            s.familyId = familyId;
            scenes.put(s.id, s);
        }
        s.name = name;
        s.icon = p.get("ico");
        return CloudServer.json("status", 1, "id", s.id);
    }

    /** app_del_profiles {profile_id} */
    String deleteScene(Map<String, String> p) {
        return CloudServer.json("status", scenes.remove(CloudServer.toInt(p.get("profile_id"))) == null ? 0 : 1);
    }

    /** get_profile_action_byid {profile_id} */
    String listActions(Map<String, String> p) {
        int profileId = CloudServer.toInt(p.get("profile_id"));
        if (!scenes.containsKey(profileId)) {
            return CloudServer.json("status", -2);
        }
        StringBuilder list = new StringBuilder("[");
        for (Action a : actions.values()) {
            if (a.profileId == profileId) {
                if (list.length() > 1) {
                    list.append(',');
                }
                list.append(CloudServer.json("id", a.id, "device_type", a.deviceType, "device_id", a.deviceId,
                        "action", a.action, "addition_0", a.addition0, "relative_time", a.relativeTime,
                        "device_name", a.deviceName, "action_name", a.actionName));
            }
        }
        String head = CloudServer.json("status", 1);
        return head.substring(0, head.length() - 1) + ",\"list\":" + list.append(']') + "}";
    }

    /** update_profile_action {id, action, relative_time} */
    String updateAction(Map<String, String> p) {
        Action a = actions.get(CloudServer.toInt(p.get("id")));
        if (a == null) {
            return CloudServer.json("status", 0);
        }
        a.action = CloudServer.toInt(p.get("action"));
        a.relativeTime = CloudServer.toInt(p.get("relative_time"));
        return CloudServer.json("status", 1);
    }

    /** del_profile_action {id} */
    String deleteAction(Map<String, String> p) {
        return CloudServer.json("status", actions.remove(CloudServer.toInt(p.get("id"))) == null ? 0 : 1);
    }
}
