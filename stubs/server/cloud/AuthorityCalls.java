package cloud;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the cloud server stand-in (see CloudServer): the accounts each user has authorised to
 * use their home. An account authorised to a user can be switched to by that user, who then gets
 * the account's fields as its login replies them.
 */
public class AuthorityCalls {

    final CloudServer server;
    /** For each user id, the ids of the accounts that user has authorised. */
    public final Map<Integer, Set<Integer>> authorised = new LinkedHashMap<Integer, Set<Integer>>();

    AuthorityCalls(CloudServer server) {
        this.server = server;
    }

    public Set<Integer> authorisedBy(int id) {
        Set<Integer> ids = authorised.get(id);
        if (ids == null) {
            ids = new LinkedHashSet<Integer>();
            authorised.put(id, ids);
        }
        return ids;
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
        Matcher m = Pattern.compile("\"userid_f\"\\s*:\\s*\"?(\\d+)").matcher(String.valueOf(p.get("userid_f_json")));
        int count = 0;
        while (m.find()) {
            if (authorisedBy(Integer.parseInt(m.group(1))).remove(id)) {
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
}
