package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in book server route (not the product's server): /api/category/books, the books of categoryId
 * from offset on, at most count of them (QReaderBookInfo fields).
 */
public class CategoryRoutes {

    public static void register(BookServer server) {
        server.route("/api/category/books", req -> {
            int offset = Integer.parseInt(req.param("offset"));
            int count = Integer.parseInt(req.param("count"));
            JsonArray list = new JsonArray();
            int index = 0;
            for (JsonElement e : server.books()) {
                JsonObject book = e.getAsJsonObject();
                if (book.get("categoryId").getAsString().equals(req.param("categoryId")) && index++ >= offset && list.size() < count) {
                    list.add(BookRoutes.info(book));
                }
            }
            return BookServer.envelope(0, "ok", list);
        });
    }
}
