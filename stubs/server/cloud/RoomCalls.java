package cloud;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the cloud server stand-in (see CloudServer): the rooms of each family, and the news feed
 * the app shows (app_get_userrssinfo names the feed; the feed itself is RSS 2.0 in gb2312 under
 * /rss/). A room that still holds devices can't be deleted (status -2), as the app expects.
 */
public class RoomCalls {

    public static class Room {
        public int id, familyId;
        public String name, icon;
        /** Devices placed in the room (the device calls keep them). */
        public int devices;
    }

    final CloudServer server;
    public final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
    /** Title and link of each news item of the feed. */
    public final List<String[]> news = new ArrayList<String[]>();
    public String feedName = "智能家居资讯";

    RoomCalls(CloudServer server) {
        this.server = server;
    }

    /** app_add_roominfo {[room_id], family_id, room_name, icon}: adds, or renames room_id. */
    String addRoom(Map<String, String> p) {
        String name = p.get("room_name") == null ? "" : p.get("room_name").trim();
        if (name.isEmpty()) {
            return CloudServer.json("status", 0);
        }
        Room room;
        if (p.containsKey("room_id")) {
            room = rooms.get(CloudServer.toInt(p.get("room_id")));
            if (room == null) {
                return CloudServer.json("status", 0);
            }
        } else {
            int familyId = CloudServer.toInt(p.get("family_id"));
            if (!server.families.containsKey(familyId)) {
                return CloudServer.json("status", -1);
            }
            room = new Room();
            room.id = server.nextId++;
            room.familyId = familyId;
            rooms.put(room.id, room);
        }
        room.name = name;
        room.icon = p.get("icon");
        return CloudServer.json("status", 1, "id", room.id, "room_name", room.name, "icon", room.icon);
    }

    /** app_del_roominfo {room_id} */
    String deleteRoom(Map<String, String> p) {
        Room room = rooms.get(CloudServer.toInt(p.get("room_id")));
        if (room == null) {
            return CloudServer.json("status", 0);
        }
        if (room.devices > 0) {
            return CloudServer.json("status", -2);
        }
        rooms.remove(room.id);
        return CloudServer.json("status", 1);
    }

    /** app_get_roominfo_byfamilyid {family_id} */
    String listRooms(Map<String, String> p) {
        int familyId = CloudServer.toInt(p.get("family_id"));
        if (!server.families.containsKey(familyId)) {
            return CloudServer.json("status", -1);
        }
        StringBuilder list = new StringBuilder("[");
        for (Room room : rooms.values()) {
            if (room.familyId == familyId) {
                if (list.length() > 1) {
                    list.append(',');
                }
                list.append(CloudServer.json("id", room.id, "room_name", room.name, "icon", room.icon));
            }
        }
        String head = CloudServer.json("status", 1);
        return head.substring(0, head.length() - 1) + ",\"rooms\":" + list.append(']') + "}";
    }

    /** app_get_userrssinfo {user_id}: the user's feed type and the address of its feed. */
    String rssType(Map<String, String> p) {
        if (!server.users.containsKey(CloudServer.toInt(p.get("user_id")))) {
            return CloudServer.json("status", 0);
        }
        String type = CloudServer.json("id", 1, "type_name", feedName, "xml_url", server.baseUrl() + "rss/1.xml");
        String head = CloudServer.json("status", 1);
        return head.substring(0, head.length() - 1) + ",\"rsstype\":" + type + "}";
    }

    /** The feed /rss/1.xml, encoded as gb2312. */
    byte[] feed() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n<rss version=\"2.0\"><channel><title>")
                .append(escape(feedName)).append("</title>\n");
        for (String[] item : news) {
            xml.append("<item><title>").append(escape(item[0])).append("</title><link>").append(escape(item[1]))
                    .append("</link></item>\n");
        }
        return xml.append("</channel></rss>\n").toString().getBytes(Charset.forName("GB2312"));
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
