package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in book server routes for the bookshelf: newest chapter of each shelf book (QReaderCheckUpInfo
 * fields) and the books whose name the clipboard text contains (ClipboardBookInfo fields).
 */
public class ShelfRoutes {

    public static void register(BookServer server) {
        server.route("/api/shelf/updates", req -> {
            JsonArray list = new JsonArray();
            String ids = req.param("bookIds");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                JsonObject book = server.book(id);
                if (book == null) {
                    continue;
                }
                JsonObject last = null;
                for (JsonElement c : book.getAsJsonArray("chapters")) {
                    if (last == null || c.getAsJsonObject().get("id").getAsInt() > last.get("id").getAsInt()) {
                        last = c.getAsJsonObject();
                    }
                }
                JsonObject info = new JsonObject();
                info.addProperty("mBookId", id);
                info.addProperty("mUpdateTime", book.get("updateTime").getAsString());
                info.addProperty("mChapterIdLast", last == null ? 0 : last.get("id").getAsInt());
                info.addProperty("mChapterNameLast", last == null ? "" : last.get("title").getAsString());
                list.add(info);
            }
            return BookServer.envelope(0, "ok", list);
        });
        server.route("/api/shelf/clipboard", req -> {
            JsonArray list = new JsonArray();
            String text = req.param("text");
            for (JsonElement e : server.books()) {
                JsonObject book = e.getAsJsonObject();
                if (text != null && text.contains(book.get("name").getAsString())) {
                    JsonObject info = new JsonObject();
                    info.addProperty("bookId", book.get("id").getAsString());
                    info.addProperty("bookName", book.get("name").getAsString());
                    info.addProperty("author", book.get("author").getAsString());
                    info.addProperty("description", book.get("intro").getAsString());
                    list.add(info);
                }
            }
            return BookServer.envelope(0, "ok", list);
        });
    }
}
