package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the book server (not the product's server): a plain JDK HttpServer on 127.0.0.1 that
 * answers the app's calls from one data file. Each area adds its routes in its own
 * {@code <Area>Routes.register(BookServer)}.
 *
 * Data file (system property {@code qreader.data}, default {@code stubs/stub/server/books.json}):
 * <pre>
 * books[]      id, name, author, intro, gender ("boys"|"girls"), categoryId, keywords ("、"-separated),
 *              words (int), status (1 serial, 2 finished), cover (relative path under /cover/),
 *              updateTime, chapters[] {id (int from 1), title, is_vip (0|1), price, words, text
 *              (paragraphs split by "\n")}
 * categories[] id, parent_id, category, gender, logo_url (relative: prefix base())  (CateGoryData)
 * modules[]    {title, gender (served to the sex "QMM" when "girls", else to every other), freqLevel,
 *              freqInfos[] {title, linkId (= book id), type, styleId, level, freqId, sort, freqKey}}
 *              (QReaderModule / QReaderModuleInfo)
 * hotKeys[]    search hot words
 * kf[]         customer-service QQ numbers
 * version      {version, build, publishDate, info ("<abc>"-separated lines), downloadUrl (relative path)}
 * pages        name -> {title, text}, served as /page/name
 * </pre>
 */
public class BookServer {

    public interface Handler {
        Reply handle(Request req) throws Exception;
    }

    public static class Request {
        public String method;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> form = new LinkedHashMap<>();
        public Headers headers;

        /** A query parameter, else a form parameter, else null. */
        public String param(String name) {
            return query.containsKey(name) ? query.get(name) : form.get(name);
        }

        public String header(String name) {
            return headers.getFirst(name);
        }
    }

    public static class Reply {
        public int status;
        public String type;
        public byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public final JsonObject data;
    private final HttpServer server;

    private BookServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        // One line per area: XxxRoutes.register(this);
        UserRoutes.register(this);
        MallRoutes.register(this);
        MineRoutes.register(this);
        ShelfRoutes.register(this);
        BookRoutes.register(this);
        ReaderRoutes.register(this);
        WebRoutes.register(this);
        SearchRoutes.register(this);
        CategoryRoutes.register(this);
    }

    public static BookServer start(int port) throws Exception {
        String file = System.getProperty("qreader.data", "stubs/stub/server/books.json");
        JsonObject data;
        try (Reader r = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "book-server");
            t.setDaemon(true);
            return t;
        }));
        BookServer s = new BookServer(http, data);
        http.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        BookServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("book server on " + s.base());
        Thread.currentThread().join();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers every method on paths starting with pathPrefix (the longest registered prefix wins). */
    public void route(String pathPrefix, Handler handler) {
        server.createContext(pathPrefix, ex -> {
            Reply reply;
            try {
                reply = handler.handle(request(ex));
            } catch (Exception e) {
                e.printStackTrace();
                reply = text(500, String.valueOf(e));
            }
            if (reply == null) {
                reply = text(404, "not found");
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        });
    }

    private static Request request(HttpExchange ex) throws Exception {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        req.headers = ex.getRequestHeaders();
        parse(ex.getRequestURI().getRawQuery(), req.query);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        String type = req.header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(buf.toString(StandardCharsets.UTF_8), req.form);
        }
        return req;
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply json(JsonElement json) {
        return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** {"status":status,"msg":msg} plus "data" when data is not null. */
    public static Reply envelope(int status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return json(o);
    }

    public JsonArray books() {
        return data.getAsJsonArray("books");
    }

    public JsonObject book(String id) {
        for (JsonElement b : books()) {
            if (b.getAsJsonObject().get("id").getAsString().equals(id)) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    /** The x-token header's params (k=v&k=v…, 3DES with key), or null when missing or undecodable. */
    public static Map<String, String> xToken(Request req, String key) {
        String token = req.header("x-token");
        if (token == null) {
            return null;
        }
        try {
            Map<String, String> params = new LinkedHashMap<>();
            for (String pair : decrypt3DES(token, key).split("&")) {
                int eq = pair.indexOf('=');
                params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
            return params;
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = new byte[24];
        byte[] b = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, k, 0, Math.min(b.length, 24));
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "DESede"));
        return c;
    }

    public static String encrypt3DES(String text, String key) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt3DES(String text, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
