package cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the cloud server stand-in (see CloudServer): the action pickers' calls. The app posts a
 * scene's new actions as a JSON list of flat objects ("list"); each is kept among the scene's
 * actions (SceneCalls) and the reply gives the ids in the order they were sent.
 */
public class ActionCalls {
    static final Pattern OBJECT = Pattern.compile("\\{([^{}]*)\\}");
    static final Pattern PAIR = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))");

    final CloudServer server;

    ActionCalls(CloudServer server) {
        this.server = server;
    }

    /** The flat objects of a JSON list, each as its fields' text. */
    static List<Map<String, String>> objects(String list) {
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        Matcher o = OBJECT.matcher(list == null ? "" : list);
        while (o.find()) {
            Map<String, String> item = new LinkedHashMap<String, String>();
            Matcher m = PAIR.matcher(o.group(1));
            while (m.find()) {
                item.put(m.group(1), m.group(2) != null ? m.group(2).replace("\\\"", "\"").replace("\\\\", "\\") : m.group(3));
            }
            items.add(item);
        }
        return items;
    }

    /** add_profile_action {profile_id, list}: {"status":1,"list":[{"id"}]}, -2 for no such scene */
    String addActions(Map<String, String> p) {
        int profileId = CloudServer.toInt(p.get("profile_id"));
        if (!server.sceneCalls.scenes.containsKey(profileId)) {
            return CloudServer.json("status", -2);
        }
        List<SceneCalls.Action> added = read(profileId, p.get("list"));
        for (SceneCalls.Action a : added) {
            server.sceneCalls.actions.put(a.id, a);
        }
        return idsReply(added);
    }

    /** The actions of a posted list, each with a new id, for the scene or linkage profileId. */
    List<SceneCalls.Action> read(int profileId, String list) {
        List<SceneCalls.Action> added = new ArrayList<SceneCalls.Action>();
        for (Map<String, String> item : objects(list)) {
            SceneCalls.Action a = new SceneCalls.Action();
            a.id = server.nextId++;
            a.profileId = profileId;
            a.deviceType = CloudServer.toInt(item.get("device_type"));
            a.deviceId = CloudServer.toInt(item.get("device_id"));
            a.action = CloudServer.toInt(item.get("action"));
            a.addition0 = CloudServer.toInt(item.get("addition_0"));
            a.relativeTime = CloudServer.toInt(item.get("relative_time"));
            a.deviceName = item.get("device_name");
            a.actionName = item.get("action_name");
            added.add(a);
        }
        return added;
    }

    /** {"status":1,"list":[{"id"}]} in the order the actions were sent */
    static String idsReply(List<SceneCalls.Action> added) {
        List<String> ids = new ArrayList<String>();
        for (SceneCalls.Action a : added) {
            ids.add(CloudServer.json("id", a.id));
        }
        return SceneCalls.listReply(ids);
    }
}
