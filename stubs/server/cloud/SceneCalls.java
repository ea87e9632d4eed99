package cloud;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the cloud server stand-in (see CloudServer): the scenes ("profiles") of each family that
 * the app lists, adds, renames and deletes, and the actions of each scene (a device, its value, the
 * key sent, the delay) that the app lists, changes and removes. A scene's status (bit 0: enabled)
 * is what its family's controller last reported for it. Scene-switch panels: the name of each key
 * and the scenes linked to it ("sn/key", key from 1).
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
    public final Map<String, String> keyNames = new LinkedHashMap<String, String>();
    public final Map<String, java.util.List<Integer>> keyScenes = new LinkedHashMap<String, java.util.List<Integer>>();

    SceneCalls(CloudServer server) {
        this.server = server;
    }

    /** {"status":1,"list":[items]} */
    static String listReply(java.util.List<String> items) {
        return "{\"status\":1,\"list\":[" + String.join(",", items) + "]}";
    }

    /** app_get_profiles_byfamilyid {family_id} */
    String listScenes(Map<String, String> p) {
        int familyId = CloudServer.toInt(p.get("family_id"));
        if (!server.families.containsKey(familyId)) {
            return CloudServer.json("status", -1);
        }
        java.util.List<String> list = new java.util.ArrayList<String>();
        for (Scene s : scenes.values()) {
            if (s.familyId == familyId) {
                list.add(CloudServer.json("id", s.id, "name", s.name, "ico", s.icon, "status", s.status));
            }
        }
        return listReply(list);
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
        java.util.List<String> list = new java.util.ArrayList<String>();
        for (Action a : actions.values()) {
            if (a.profileId == profileId) {
                list.add(CloudServer.json("id", a.id, "device_type", a.deviceType, "device_id", a.deviceId,
                        "action", a.action, "addition_0", a.addition0, "relative_time", a.relativeTime,
                        "device_name", a.deviceName, "action_name", a.actionName));
            }
        }
        return listReply(list);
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

    /** get_sb_allpos_scene_bysn {sn}: the name and linked scenes of keys 1-3 */
    String panelKeys(Map<String, String> p) {
        String sn = p.get("sn");
        StringBuilder reply = new StringBuilder("{\"status\":1");
        for (int key = 1; key <= 3; key++) {
            reply.append(",\"pos_name_").append(key).append("\":").append(keyName(sn, key));
            reply.append(",\"scene_list_pos_").append(key).append("\":").append(keySceneList(sn, key));
        }
        return reply.append('}').toString();
    }

    /** The name given to the key of the panel sn, quoted ("" for none) */
    String keyName(String sn, int key) {
        String name = keyNames.get(sn + "/" + key);
        return CloudServer.quote(name == null ? "" : name);
    }

    /** The scenes linked to the key of the panel sn: [{scene_id, sb_id, name, ico}] */
    String keySceneList(String sn, int key) {
        java.util.List<String> list = new java.util.ArrayList<String>();
        java.util.List<Integer> ids = keyScenes.get(sn + "/" + key);
        for (int i = 0; ids != null && i < ids.size(); i++) {
            Scene s = scenes.get(ids.get(i));
            if (s != null) {
                list.add(CloudServer.json("scene_id", s.id, "sb_id", i + 1, "name", s.name, "ico", s.icon));
            }
        }
        return "[" + String.join(",", list) + "]";
    }

    /**
     * get_sb_allpos_sceneswitch_bysn {sn}: a panel of 3 switch ways (names devicename1-3, state
     * status1-3, which the controller keeps: 0 here) and 3 scene keys (names devicename4-6, linked
     * scenes scene_list_pos_1-3)
     */
    String panel2Keys(Map<String, String> p) {
        String sn = p.get("sn");
        StringBuilder reply = new StringBuilder("{\"status\":1");
        for (int key = 1; key <= 6; key++) {
            reply.append(",\"devicename").append(key).append("\":").append(keyName(sn, key));
        }
        for (int key = 1; key <= 3; key++) {
            reply.append(",\"status").append(key).append("\":0,\"scene_list_pos_").append(key).append("\":").append(keySceneList(sn, key));
        }
        return reply.append('}').toString();
    }

    /** app_set_ir_posname {device_sn, pos_index, pos_name} */
    String nameKey(Map<String, String> p) {
        keyNames.put(p.get("device_sn") + "/" + p.get("pos_index"), p.get("pos_name"));
        return CloudServer.json("status", 1);
    }

    /** delete_sb_by_pos {sn, pos} */
    String clearKey(Map<String, String> p) {
        keyScenes.remove(p.get("sn") + "/" + p.get("pos"));
        return CloudServer.json("status", 1);
    }

    /** get_family_sb_scene_bysnpos {family_id, sn, pos}: the family's scenes, those linked to the key checked */
    String keyChoices(Map<String, String> p) {
        int familyId = CloudServer.toInt(p.get("family_id"));
        java.util.List<Integer> ids = keyScenes.get(p.get("sn") + "/" + p.get("pos"));
        java.util.List<String> list = new java.util.ArrayList<String>();
        for (Scene s : scenes.values()) {
            if (s.familyId == familyId) {
                boolean linked = ids != null && ids.contains(s.id);
                list.add(CloudServer.json("id", s.id, "name", s.name, "ico", s.icon, "sb_id", linked ? ids.indexOf(s.id) + 1 : 0,
                        "checked", linked ? 1 : 0));
            }
        }
        return listReply(list);
    }

    /** add_sceneboard {sn, pos, scene_id_str "[3,7]"} */
    String linkKey(Map<String, String> p) {
        java.util.List<Integer> ids = new java.util.ArrayList<Integer>();
        for (String id : p.get("scene_id_str").replaceAll("[\\[\\] ]", "").split(",")) {
            ids.add(CloudServer.toInt(id));
        }
        keyScenes.put(p.get("sn") + "/" + p.get("pos"), ids);
        return CloudServer.json("status", 1);
    }
}
