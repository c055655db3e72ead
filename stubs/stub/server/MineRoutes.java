package stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in book server routes for the app update: the version answer {"hd":{…}} (CheckVersion) with an
 * absolute downloadUrl, and a small stand-in APK file under it (any channel).
 */
public class MineRoutes {

    public static void register(BookServer server) {
        server.route("/api/app/version", req -> {
            JsonObject hd = server.data.getAsJsonObject("version").deepCopy();
            hd.addProperty("downloadUrl", server.base() + hd.get("downloadUrl").getAsString());
            JsonObject o = new JsonObject();
            o.add("hd", hd);
            return BookServer.json(o);
        });
        String apkPath = server.data.getAsJsonObject("version").get("downloadUrl").getAsString();
        server.route(apkPath + "/", req -> req.path.endsWith("/changreader.apk")
                ? new BookServer.Reply(200, "application/vnd.android.package-archive", apk(server)) : null);
    }

    /** The stand-in APK's bytes: a few KB naming the version. */
    public static byte[] apk(BookServer server) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            sb.append("stand-in apk ").append(server.data.getAsJsonObject("version").get("version").getAsString())
                    .append(' ').append(i).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}
