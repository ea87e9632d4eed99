package cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the cloud server stand-in (see CloudServer): permissions. The accounts each user has
 * authorised to use their home (an account authorised to a user can be switched to by that user,
 * who then gets the account's fields as its login replies them); the names given to family members;
 * the roles of each family, the modules each role may use and its powers in each module (time
 * window, week days, invalid flag); the roles each user holds.
 */
public class AuthorityCalls {

    /** A role of a family. */
    public static class Role {
        public int id, familyId;
        public String name;
        public final Set<Integer> models = new LinkedHashSet<Integer>();
        /** Per module id, per power id: {time1, time2, week, invalid}. */
        public final Map<Integer, Map<Integer, String[]>> powers = new LinkedHashMap<Integer, Map<Integer, String[]>>();
    }

    /** The modules a role may be given, by id. */
    public static final String[] MODELS = { "", "房间", "情景", "家电", "插座", "开关", "安防", "摄像机", "文件共享" };
    /** The powers a role may hold in a module, by id. */
    public static final String[] POWERS = { "", "查看", "添加", "修改", "删除", "控制" };

    final CloudServer server;
    /** Names given to users in the permission screens. */
    public final Map<Integer, String> names = new LinkedHashMap<Integer, String>();
    public final Map<Integer, Role> roles = new LinkedHashMap<Integer, Role>();
    /** For each user id, the ids of the roles the user holds. */
    public final Map<Integer, Set<Integer>> userRoles = new LinkedHashMap<Integer, Set<Integer>>();
    /** For each user id, the ids of the accounts that user has authorised. */
    public final Map<Integer, Set<Integer>> authorised = new LinkedHashMap<Integer, Set<Integer>>();

    AuthorityCalls(CloudServer server) {
        this.server = server;
    }

    public Set<Integer> authorisedBy(int id) {
        return set(authorised, id);
    }

    static String user(CloudServer.User u) {
        return CloudServer.json("user_id", u.id, "username", u.username, "head_ico", u.headIco);
    }

    static String list(StringBuilder items) {
        String head = CloudServer.json("status", 1);
        return head.substring(0, head.length() - 1) + ",\"list\":[" + items + "]}";
    }

    /** get_meauth_list {user_id}: the accounts the user has authorised. */
    String meAuthList(Map<String, String> p) {
        StringBuilder items = new StringBuilder();
        for (int id : authorisedBy(CloudServer.toInt(p.get("user_id")))) {
            items.append(items.length() > 0 ? "," : "").append(user(server.users.get(id)));
        }
        return list(items);
    }

    /** set_auth_to_other {user_id, username}: -1 no such account, -2 the user's own, -3 already. */
    String authToOther(Map<String, String> p) {
        int id = CloudServer.toInt(p.get("user_id"));
        CloudServer.User target = server.findUser(p.get("username") == null ? "" : p.get("username").trim());
        if (!server.users.containsKey(id) || target == null) {
            return CloudServer.json("status", -1);
        }
        if (target.id == id) {
            return CloudServer.json("status", -2);
        }
        if (!authorisedBy(id).add(target.id)) {
            return CloudServer.json("status", -3);
        }
        String reply = user(target);
        return "{\"status\":1," + reply.substring(1);
    }

    /** delete_meauth {user_id, userid_target} */
    String deleteMeAuth(Map<String, String> p) {
        boolean removed = authorisedBy(CloudServer.toInt(p.get("user_id")))
                .remove(CloudServer.toInt(p.get("userid_target")));
        return CloudServer.json("status", removed ? 1 : 0);
    }

    /** get_authme_list {user_id}: the accounts that have authorised the user. */
    String authMeList(Map<String, String> p) {
        int id = CloudServer.toInt(p.get("user_id"));
        StringBuilder items = new StringBuilder();
        for (CloudServer.User u : server.users.values()) {
            if (authorisedBy(u.id).contains(id)) {
                items.append(items.length() > 0 ? "," : "").append(user(u));
            }
        }
        return list(items);
    }

    /** delete_authmelist {user_id, userid_f_json = [{"userid_f":"3"},...]}: drops those authorisations. */
    String deleteAuthMeList(Map<String, String> p) {
        int id = CloudServer.toInt(p.get("user_id"));
        int count = 0;
        for (int from : ids(p.get("userid_f_json"), "userid_f")) {
            if (authorisedBy(from).remove(id)) {
                count++;
            }
        }
        return CloudServer.json("status", count > 0 ? 1 : 0);
    }

    /** get_authme_userinfo {user_id, userid_f}: the account's login fields, when it has authorised the user. */
    String authMeUserInfo(Map<String, String> p) {
        int from = CloudServer.toInt(p.get("userid_f"));
        if (!server.users.containsKey(from) || !authorisedBy(from).contains(CloudServer.toInt(p.get("user_id")))) {
            return CloudServer.json("status", -1);
        }
        return server.account(server.users.get(from));
    }

    static <K, V> Set<V> set(Map<K, Set<V>> map, K key) {
        Set<V> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<V>();
            map.put(key, set);
        }
        return set;
    }

    /** The values under key in a JSON array of objects as the app writes them: [{"key":"3"},...]. */
    static List<Integer> ids(String json, String key) {
        List<Integer> ids = new ArrayList<Integer>();
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?(\\d+)").matcher(String.valueOf(json));
        while (m.find()) {
            ids.add(Integer.parseInt(m.group(1)));
        }
        return ids;
    }

    /** The string value of key in one JSON object as the app writes it: "key":"value". */
    static String field(String object, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(object);
        return m.find() ? m.group(1) : "";
    }

    CloudServer.Family familyOf(int userId) {
        CloudServer.User u = server.users.get(userId);
        return u == null ? null : server.families.get(u.familyId);
    }

    /** pc_set_user_name {user_id, name} */
    String setUserName(Map<String, String> p) {
        int id = CloudServer.toInt(p.get("user_id"));
        String name = p.get("name") == null ? "" : p.get("name").trim();
        if (!server.users.containsKey(id) || name.isEmpty()) {
            return CloudServer.json("status", 0);
        }
        names.put(id, name);
        return CloudServer.json("status", 1);
    }

    /** pc_add_role {user_id, role_name}: a new role of the user's family. */
    String addRole(Map<String, String> p) {
        CloudServer.Family f = familyOf(CloudServer.toInt(p.get("user_id")));
        String name = p.get("role_name") == null ? "" : p.get("role_name").trim();
        if (f == null || name.isEmpty()) {
            return CloudServer.json("status", 0);
        }
        Role role = new Role();
        role.id = server.nextId++;
        role.familyId = f.id;
        role.name = name;
        roles.put(role.id, role);
        return CloudServer.json("status", 1, "role_id", role.id);
    }

    /** pc_get_user_rolelist {user_id}: the roles of the user's family, checked where the user holds them. */
    String userRoleList(Map<String, String> p) {
        int id = CloudServer.toInt(p.get("user_id"));
        CloudServer.Family f = familyOf(id);
        if (f == null) {
            return CloudServer.json("status", -1);
        }
        StringBuilder items = new StringBuilder();
        for (Role role : roles.values()) {
            if (role.familyId == f.id) {
                items.append(items.length() > 0 ? "," : "").append(CloudServer.json("role_id", role.id, "role_name",
                        role.name, "checked", set(userRoles, id).contains(role.id) ? 1 : 0));
            }
        }
        return list(items);
    }

    /** pc_set_user_rolelist {user_id, roles = [{"role_id":"3"},...]}: the roles the user holds. */
    String setUserRoles(Map<String, String> p) {
        int id = CloudServer.toInt(p.get("user_id"));
        CloudServer.Family f = familyOf(id);
        if (f == null) {
            return CloudServer.json("status", -1);
        }
        Set<Integer> held = set(userRoles, id);
        held.clear();
        for (int roleId : ids(p.get("roles"), "role_id")) {
            Role role = roles.get(roleId);
            if (role != null && role.familyId == f.id) {
                held.add(roleId);
            }
        }
        return CloudServer.json("status", 1);
    }

    /** pc_get_role_modellist {role_id}: every module, checked where the role may use it. */
    String roleModelList(Map<String, String> p) {
        Role role = roles.get(CloudServer.toInt(p.get("role_id")));
        if (role == null) {
            return CloudServer.json("status", -1);
        }
        StringBuilder items = new StringBuilder();
        for (int i = 1; i < MODELS.length; i++) {
            items.append(items.length() > 0 ? "," : "").append(CloudServer.json("id", i, "name", MODELS[i],
                    "checked", role.models.contains(i) ? 1 : 0));
        }
        return list(items);
    }

    /** pc_set_role_modellist {role_id, models = [{"id":"3"},...]} */
    String setRoleModels(Map<String, String> p) {
        Role role = roles.get(CloudServer.toInt(p.get("role_id")));
        if (role == null) {
            return CloudServer.json("status", -1);
        }
        role.models.clear();
        for (int id : ids(p.get("models"), "id")) {
            if (id > 0 && id < MODELS.length) {
                role.models.add(id);
            }
        }
        return CloudServer.json("status", 1);
    }

    /** pc_get_role_powerlist {role_id, model_id}: every power of the module, with the role's settings. */
    String rolePowerList(Map<String, String> p) {
        Role role = roles.get(CloudServer.toInt(p.get("role_id")));
        int model = CloudServer.toInt(p.get("model_id"));
        if (role == null || model <= 0 || model >= MODELS.length) {
            return CloudServer.json("status", -1);
        }
        Map<Integer, String[]> held = role.powers.get(model);
        StringBuilder items = new StringBuilder();
        for (int i = 1; i < POWERS.length; i++) {
            String[] power = held == null ? null : held.get(i);
            items.append(items.length() > 0 ? "," : "").append(CloudServer.json("power_id", i, "name", POWERS[i],
                    "checked", power == null ? 0 : 1, "time1", power == null ? "" : power[0],
                    "time2", power == null ? "" : power[1], "week", power == null ? "" : power[2],
                    "invalid", power == null ? 0 : CloudServer.toInt(power[3])));
        }
        return list(items);
    }

    /** pc_set_role_powerlist {role_id, model_id, powers = [{"power_id":"1","time1":..,"time2":..,"week":..,"invalid":..}]} */
    String setRolePowers(Map<String, String> p) {
        Role role = roles.get(CloudServer.toInt(p.get("role_id")));
        int model = CloudServer.toInt(p.get("model_id"));
        if (role == null || model <= 0 || model >= MODELS.length) {
            return CloudServer.json("status", -1);
        }
        Map<Integer, String[]> held = new LinkedHashMap<Integer, String[]>();
        Matcher m = Pattern.compile("\\{[^}]*\\}").matcher(String.valueOf(p.get("powers")));
        while (m.find()) {
            String object = m.group();
            int id = CloudServer.toInt(field(object, "power_id"));
            if (id > 0 && id < POWERS.length) {
                held.put(id, new String[] { field(object, "time1"), field(object, "time2"), field(object, "week"),
                        field(object, "invalid") });
            }
        }
        role.powers.put(model, held);
        return CloudServer.json("status", 1);
    }
}
