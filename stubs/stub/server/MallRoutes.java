package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in book server routes for the start and mall data: customer-service QQ list, the mall modules
 * of one reading sex ("QMM" girls, else boys) and the categories of one gender ("mm" girls, else boys)
 * with up to three of their book names.
 */
public class MallRoutes {

    public static void register(BookServer server) {
        server.route("/api/kf", req -> {
            StringBuilder qq = new StringBuilder();
            for (JsonElement e : server.data.getAsJsonArray("kf")) {
                qq.append(qq.length() == 0 ? "" : ",").append(e.getAsString());
            }
            return BookServer.envelope(0, "ok", new JsonPrimitive(qq.toString()));
        });
        server.route("/api/mall", req -> {
            String gender = "QMM".equals(req.param("sex")) ? "girls" : "boys";
            JsonArray list = new JsonArray();
            for (JsonElement e : server.data.getAsJsonArray("modules")) {
                if (gender.equals(e.getAsJsonObject().get("gender").getAsString())) {
                    list.add(e);
                }
            }
            return BookServer.envelope(0, "ok", list);
        });
        server.route("/api/categories", req -> {
            String gender = "mm".equals(req.param("gender")) ? "girls" : "boys";
            JsonArray list = new JsonArray();
            for (JsonElement e : server.data.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (!gender.equals(c.get("gender").getAsString())) {
                    continue;
                }
                c.addProperty("logo_url", server.base() + c.get("logo_url").getAsString());
                JsonArray names = new JsonArray();
                for (JsonElement b : server.books()) {
                    if (names.size() < 3 && c.get("id").equals(b.getAsJsonObject().get("categoryId"))) {
                        names.add(b.getAsJsonObject().get("name"));
                    }
                }
                c.add("recommend_book", names);
                list.add(c);
            }
            return BookServer.envelope(0, "ok", list);
        });
    }
}
