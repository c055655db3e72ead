package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in book server routes for the search screen (not the product's server): /api/search/hotkey
 * (the data file's hotKeys) and /api/search/autoword + query (titles and authors containing it).
 */
public class SearchRoutes {

    public static void register(BookServer server) {
        server.route("/api/search/hotkey", req -> BookServer.envelope(0, "ok", server.data.get("hotKeys")));
        server.route("/api/search/autoword", req -> {
            String query = req.param("query") == null ? "" : req.param("query").trim();
            JsonArray words = new JsonArray();
            for (JsonElement e : server.books()) {
                JsonObject book = e.getAsJsonObject();
                for (String word : new String[]{book.get("name").getAsString(), book.get("author").getAsString()}) {
                    if (!query.isEmpty() && word.contains(query)) {
                        words.add(word);
                    }
                }
            }
            return BookServer.envelope(0, "ok", words);
        });
    }
}
