package cloud;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the cloud server stand-in (see CloudServer): each user's outdoor cameras (Hikvision
 * recorders reached by IP): name, address, login, channel count (channels numbered from 1) and
 * stream. add_update_camera adds one, or with its id changes it; get_camera_list lists the user's,
 * with the camelCase keys the app reads.
 */
public class CameraCalls {

    public static class Camera {
        public int id, userId, type, port, channelNums, frameFlag;
        public String name, ip, loginName, loginPwd;
    }

    final CloudServer server;
    public final Map<Integer, Camera> cameras = new LinkedHashMap<Integer, Camera>();

    CameraCalls(CloudServer server) {
        this.server = server;
    }

    /**
     * add_update_camera {user_id, [id], name, type, ip, port, login_name, login_pwd, channel_nums,
     * frame_flag}
     */
    String saveCamera(Map<String, String> p) {
        int userId = CloudServer.toInt(p.get("user_id"));
        if (!server.users.containsKey(userId)) {
            return CloudServer.json("status", -1, "msg", "用户不存在");
        }
        Camera c;
        if (p.containsKey("id")) {
            c = cameras.get(CloudServer.toInt(p.get("id")));
            if (c == null || c.userId != userId) {
                return CloudServer.json("status", 0, "msg", "摄像机不存在");
            }
        } else {
            c = new Camera();
            c.id = server.nextId++;
            c.userId = userId;
        }
        c.name = p.get("name");
        c.type = CloudServer.toInt(p.get("type"));
        c.ip = p.get("ip");
        c.port = CloudServer.toInt(p.get("port"));
        c.loginName = p.get("login_name");
        c.loginPwd = p.get("login_pwd");
        c.channelNums = CloudServer.toInt(p.get("channel_nums"));
        c.frameFlag = CloudServer.toInt(p.get("frame_flag"));
        cameras.put(c.id, c);
        return CloudServer.json("status", 1, "id", c.id);
    }

    /** get_camera_list {user_id} */
    String listCameras(Map<String, String> p) {
        int userId = CloudServer.toInt(p.get("user_id"));
        StringBuilder list = new StringBuilder();
        for (Camera c : cameras.values()) {
            if (c.userId != userId) {
                continue;
            }
            StringBuilder channels = new StringBuilder();
            for (int no = 1; no <= c.channelNums; no++) {
                channels.append(no > 1 ? "," : "").append(CloudServer.json("id", c.id * 100 + no, "channel_no", no,
                        "name", "通道" + no));
            }
            String item = CloudServer.json("id", c.id, "name", c.name, "type", c.type, "ip", c.ip, "port", c.port,
                    "loginName", c.loginName, "loginPwd", c.loginPwd, "channelNums", c.channelNums, "frameFlag",
                    c.frameFlag);
            list.append(list.length() > 0 ? "," : "").append(item, 0, item.length() - 1)
                    .append(",\"channels\":[").append(channels).append("]}");
        }
        return DeviceCalls.withList("cameras", list);
    }
}
