package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in book server routes: device user register / user info (x-token key ""), placeholder covers
 * and plain web pages.
 */
public class UserRoutes {

    public static void register(BookServer server) {
        // deviceId -> user (userId, access_key, createTime); VIP state and balance stay unpaid
        Map<String, JsonObject> users = new ConcurrentHashMap<>();
        AtomicInteger ids = new AtomicInteger(10001);
        server.route("/api/user/register", req -> {
            Map<String, String> token = BookServer.xToken(req, "");
            String device = token == null ? null : token.get("deviceId");
            if (device == null || device.isEmpty()) {
                return BookServer.envelope(1, "invalid x-token", null);
            }
            JsonObject user = users.computeIfAbsent(device, d -> newUser(ids.getAndIncrement()));
            JsonObject res = new JsonObject();
            res.addProperty("access_key", user.get("access_key").getAsString());
            res.addProperty("vip_remaindate", 0);
            res.addProperty("canReceiveVipGift", 0);
            res.add("userInfo", baseInfo(user));
            return answer(res);
        });
        server.route("/api/user/info", req -> {
            Map<String, String> token = BookServer.xToken(req, "");
            JsonObject user = token == null ? null : find(users, token.get("userId"), token.get("deviceId"));
            if (user == null) {
                return BookServer.envelope(1, "no such user", null);
            }
            JsonObject res = baseInfo(user);
            res.addProperty("vip_remaindate", 0);
            res.addProperty("canReceiveVipGift", 0);
            return answer(res);
        });
        server.route("/cover/", req -> {
            BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((req.path.hashCode() & 0xff) / 255f, 0.5f, 0.75f);
            for (int y = 0; y < 160; y++) {
                for (int x = 0; x < 120; x++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new BookServer.Reply(200, "image/png", out.toByteArray());
        });
        server.route("/page/", req -> {
            String name = req.path.substring("/page/".length()).split("/")[0];
            JsonElement page = server.data.getAsJsonObject("pages").get(name);
            String title = page == null ? name : page.getAsJsonObject().get("title").getAsString();
            String text = page == null ? "" : page.getAsJsonObject().get("text").getAsString();
            return BookServer.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + text + "</p></body></html>");
        });
    }

    private static JsonObject newUser(int id) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", String.valueOf(id));
        u.addProperty("access_key", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        return u;
    }

    private static JsonObject find(Map<String, JsonObject> users, String userId, String deviceId) {
        for (JsonObject u : users.values()) {
            if (u.get("userId").getAsString().equals(userId)) {
                return u;
            }
        }
        return deviceId == null ? null : users.get(deviceId);
    }

    /** The user block both parsers read: baseInfo beside the VIP and balance fields. */
    private static JsonObject baseInfo(JsonObject user) {
        JsonObject base = new JsonObject();
        base.addProperty("userId", user.get("userId").getAsString());
        base.addProperty("status", 1);
        base.addProperty("user_name", "reader" + user.get("userId").getAsString());
        base.addProperty("gender", 0);
        base.addProperty("createTime", user.get("createTime").getAsString());
        JsonObject o = new JsonObject();
        o.add("baseInfo", base);
        o.addProperty("isOpenVip", 0);
        o.addProperty("isOld", 0);
        o.addProperty("vipExpireTime", "");
        o.addProperty("balance", 0);
        o.addProperty("goldcoin2", 0);
        return o;
    }

    private static BookServer.Reply answer(JsonObject res) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", "ok");
        o.addProperty("res", BookServer.encrypt3DES(res.toString(), ""));
        return BookServer.json(o);
    }
}
