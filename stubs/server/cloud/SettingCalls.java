package cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the cloud server stand-in (see CloudServer): the calls of the settings screens. A user
 * leaves the family (its owner can't: status -2), and feedback texts of up to 255 characters are
 * kept with the sender's id.
 */
public class SettingCalls {

    public static class FeedbackText {
        public int userId;
        public String text;
    }

    /** The power (permission) the login reply gives the owner of a family. */
    public static final int OWNER_POWER = 1;

    final CloudServer server;
    public final List<FeedbackText> feedback = new ArrayList<FeedbackText>();

    SettingCalls(CloudServer server) {
        this.server = server;
    }

    /** app_uc_unfamily {user_id} */
    String leaveFamily(Map<String, String> p) {
        CloudServer.User u = server.users.get(CloudServer.toInt(p.get("user_id")));
        if (u == null) {
            return CloudServer.json("status", 0);
        }
        CloudServer.Family f = server.families.get(u.familyId);
        if (f == null) {
            return CloudServer.json("status", -1);
        }
        if (f.ownerId == u.id) {
            return CloudServer.json("status", -2);
        }
        f.members.remove(u.id);
        u.familyId = 0;
        return CloudServer.json("status", 1);
    }

    /** app_feedback {feedback, user_id} */
    String addFeedback(Map<String, String> p) {
        String text = p.get("feedback") == null ? "" : p.get("feedback").trim();
        int userId = CloudServer.toInt(p.get("user_id"));
        if (!server.users.containsKey(userId) || text.isEmpty() || text.length() > 255) {
            return CloudServer.json("status", 0);
        }
        FeedbackText f = new FeedbackText();
        f.userId = userId;
        f.text = text;
        feedback.add(f);
        return CloudServer.json("status", 1);
    }
}
