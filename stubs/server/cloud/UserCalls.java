package cloud;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the cloud server stand-in (see CloudServer): the user centre's calls. It keeps each user's
 * head image (sent as a Base64 PNG, served again under /head/), age, signature, password, phone
 * number, the family's name and members; failures come back with a status other than 1 and a "msg" saying why.
 */
public class UserCalls {

    final CloudServer server;
    /** Head image of each user, as uploaded. */
    public final Map<Integer, byte[]> heads = new HashMap<Integer, byte[]>();

    UserCalls(CloudServer server) {
        this.server = server;
    }

    static String fail(int status, String msg) {
        return CloudServer.json("status", status, "msg", msg);
    }

    /** app_update_head_ico {user_id, head_ico (Base64 PNG)}: the new head's address in head_ico. */
    String updateHead(Map<String, String> p) {
        CloudServer.User u = server.users.get(CloudServer.toInt(p.get("user_id")));
        byte[] png;
        try {
            png = Base64.getDecoder().decode(p.get("head_ico"));
        } catch (RuntimeException e) {
            png = new byte[0];
        }
        if (u == null || png.length == 0) {
            return fail(0, u == null ? "用户不存在" : "头像为空");
        }
        heads.put(u.id, png);
        u.headIco = server.baseUrl() + "head/" + u.id + ".png?v=" + server.nextId++;
        return CloudServer.json("status", 1, "head_ico", u.headIco);
    }

    /** GET head/<user id>.png: the uploaded head, null when there is none. */
    byte[] head(String path) {
        return heads.get(CloudServer.toInt(path.replaceAll("\\D", "")));
    }

    /** app_update_userinfo {id, age | notes} */
    String updateUser(Map<String, String> p) {
        CloudServer.User u = server.users.get(CloudServer.toInt(p.get("id")));
        if (u == null) {
            return fail(-1, "用户不存在");
        }
        if (p.containsKey("age")) {
            int age = CloudServer.toInt(p.get("age"));
            if (age < 0 || age > 300) {
                return fail(0, "年龄不对");
            }
            u.age = String.valueOf(age);
        }
        if (p.containsKey("notes")) {
            u.notes = p.get("notes");
        }
        return CloudServer.json("status", 1);
    }

    /** app_update_familyName {user_id, family_name}: renames the user's family. */
    String updateFamilyName(Map<String, String> p) {
        CloudServer.User u = server.users.get(CloudServer.toInt(p.get("user_id")));
        CloudServer.Family f = u == null ? null : server.families.get(u.familyId);
        String name = p.get("family_name") == null ? "" : p.get("family_name").trim();
        if (f == null || name.isEmpty() || name.length() > 50) {
            return fail(0, f == null ? "您还没有家庭" : "家庭名称不对");
        }
        f.name = name;
        return CloudServer.json("status", 1);
    }

    /** app_uc_update_password {user_id, old_password, new_password} (both as the app digests them) */
    String updatePassword(Map<String, String> p) {
        CloudServer.User u = server.users.get(CloudServer.toInt(p.get("user_id")));
        if (u == null) {
            return fail(-1, "用户不存在");
        }
        if (!u.password.equals(p.get("old_password"))) {
            return fail(0, "原密码错误");
        }
        u.password = p.get("new_password");
        return CloudServer.json("status", 1);
    }

    /** app_update_phone {user_id, old_phone_number, new_phone_number}: sends a code to the new number. */
    String sendPhoneCode(Map<String, String> p) {
        CloudServer.User u = server.users.get(CloudServer.toInt(p.get("user_id")));
        String phone = p.get("new_phone_number");
        if (u == null || !u.phone.equals(p.get("old_phone_number"))) {
            return fail(-1, "原手机号码不对");
        }
        if (server.findByPhone(phone) != null) {
            return fail(-2, "该手机号码已被使用");
        }
        return server.sendCode(phone) ? CloudServer.json("status", 1) : fail(-3, "获取验证码次数过多，请稍后再试");
    }

    /** app_update_phone_do {user_id, code, password, old_phone_number, new_phone_number} */
    String changePhone(Map<String, String> p) {
        CloudServer.User u = server.users.get(CloudServer.toInt(p.get("user_id")));
        String phone = p.get("new_phone_number");
        if (u == null || !u.phone.equals(p.get("old_phone_number")) || !u.password.equals(p.get("password"))) {
            return fail(-1, "账号信息不对");
        }
        if (server.findByPhone(phone) != null) {
            return fail(-2, "该手机号码已被使用");
        }
        int check = server.checkCode(phone, p.get("code"));
        if (check != 1) {
            return fail(0, check == 0 ? "验证码错误" : "验证码已过期，请重新获取");
        }
        u.phone = phone;
        return CloudServer.json("status", 1);
    }

    /** app_del_family_member {user_id, username}: the family's owner takes another member out of it. */
    String deleteFamilyMember(Map<String, String> p) {
        CloudServer.User owner = server.users.get(CloudServer.toInt(p.get("user_id")));
        CloudServer.Family f = owner == null ? null : server.families.get(owner.familyId);
        CloudServer.User member = server.findUser(p.get("username"));
        if (f == null || f.ownerId != owner.id) {
            return fail(-1, "只有户主可以删除家庭成员");
        }
        if (member == null || member == owner || !f.members.contains(member.id)) {
            return fail(0, "不能删除该成员");
        }
        f.members.remove(member.id);
        member.familyId = 0;
        return CloudServer.json("status", 1);
    }
}
