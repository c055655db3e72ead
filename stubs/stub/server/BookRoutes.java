package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in book server routes (not the product's server), form or query param bookId:
 * /api/book/info (QReaderBookInfo fields), /api/book/related (other books), /api/book/chapters
 * ({"chapterinfo":[…]}), /api/book/chapter?bookId=&chapterId= (plain text, 403 for VIP chapters),
 * /api/book/paystatus + chapterId (QReaderChapPayStatus: VIP chapters are never bought),
 * /api/book/search + keyword (exact title/author matches, else partial title/author/keyword ones).
 */
public class BookRoutes {

    public static void register(BookServer server) {
        server.route("/api/book/info", req -> {
            JsonObject book = server.book(req.param("bookId"));
            return book == null ? BookServer.envelope(1, "no such book", null) : BookServer.envelope(0, "ok", info(book));
        });
        server.route("/api/book/related", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.books()) {
                if (!e.getAsJsonObject().get("id").getAsString().equals(req.param("bookId"))) {
                    list.add(info(e.getAsJsonObject()));
                }
            }
            return BookServer.envelope(0, "ok", list);
        });
        server.route("/api/book/chapters", req -> {
            JsonObject book = server.book(req.param("bookId"));
            JsonArray list = new JsonArray();
            for (JsonElement e : book == null ? new JsonArray() : book.getAsJsonArray("chapters")) {
                JsonObject chap = e.getAsJsonObject().deepCopy();
                chap.remove("text");
                list.add(chap);
            }
            JsonObject o = new JsonObject();
            o.add("chapterinfo", list);
            return BookServer.json(o);
        });
        server.route("/api/book/chapter", req -> {
            JsonObject chap = chapter(server, req);
            if (chap == null) {
                return null;
            }
            return chap.get("is_vip").getAsInt() != 0 ? BookServer.text(403, "unpaid") : BookServer.text(200, chap.get("text").getAsString());
        });
        server.route("/api/book/paystatus", req -> {
            JsonObject chap = chapter(server, req);
            if (chap == null) {
                return BookServer.envelope(1, "no such chapter", null);
            }
            boolean vip = chap.get("is_vip").getAsInt() != 0;
            JsonObject status = new JsonObject();
            status.addProperty("mStatus", 1);
            status.addProperty("mRes", vip ? "unpaid" : "free");
            status.addProperty("msg", vip ? "1" : "2");
            status.addProperty("mBookId", req.param("bookId"));
            status.addProperty("mChapId", chap.get("id").getAsInt());
            status.addProperty("mIsVIP", vip ? 1 : 0);
            return BookServer.envelope(0, "ok", status);
        });
        server.route("/api/book/search", req -> {
            String key = req.param("keyword") == null ? "" : req.param("keyword").trim();
            JsonArray exact = new JsonArray();
            JsonArray partial = new JsonArray();
            for (JsonElement e : server.books()) {
                JsonObject book = e.getAsJsonObject();
                String name = book.get("name").getAsString();
                String author = book.get("author").getAsString();
                if (key.equals(name) || key.equals(author)) {
                    exact.add(info(book));
                } else if (!key.isEmpty() && (name.contains(key) || author.contains(key) || book.get("keywords").getAsString().contains(key))) {
                    partial.add(info(book));
                }
            }
            return BookServer.envelope(0, "ok", exact.size() > 0 ? exact : partial);
        });
    }

    private static JsonObject chapter(BookServer server, BookServer.Request req) {
        JsonObject book = server.book(req.param("bookId"));
        for (JsonElement e : book == null ? new JsonArray() : book.getAsJsonArray("chapters")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(req.param("chapterId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject info(JsonObject book) {
        JsonArray chapters = book.getAsJsonArray("chapters");
        JsonObject o = new JsonObject();
        o.addProperty("mBookId", book.get("id").getAsString());
        o.addProperty("mBookName", book.get("name").getAsString());
        o.addProperty("mBookAuthor", book.get("author").getAsString());
        o.addProperty("mBookDes", book.get("intro").getAsString());
        o.addProperty("mCoverURL", book.get("cover").getAsString());
        o.addProperty("mKeyWords", book.get("keywords").getAsString());
        o.addProperty("mWords", book.get("words").getAsLong());
        o.addProperty("words", book.get("words").getAsString());
        o.addProperty("mFinshFlag", book.get("status").getAsInt());
        o.addProperty("mBookType", book.get("status").getAsInt());
        o.addProperty("bookStatus", book.get("status").getAsInt() == 2 ? "完本" : "连载");
        o.addProperty("mChapIdlast", chapters.size() == 0 ? 0
                : chapters.get(chapters.size() - 1).getAsJsonObject().get("id").getAsInt());
        o.addProperty("updateTime", book.get("updateTime").getAsString());
        return o;
    }
}
