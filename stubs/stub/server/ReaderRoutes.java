package stub.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in book server routes for the reader: chapter error reports (kept in {@link #reports}) and
 * reading fonts (a copy of a font file this machine has, sent under whatever name is asked for).
 */
public class ReaderRoutes {

    /** Each report received: its params and the x-token's params (bookId, deviceId, userId). */
    public static final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    private static final Pattern REPORT_PARAM =
            Pattern.compile("(typeDesc|chapterId|type)=(.*?)(?=typeDesc=|chapterId=|type=|$)");

    public static void register(BookServer server) {
        // The app's query string may come without "?" and "&", so the params are also read from the path.
        server.route("/api/report", req -> {
            Map<String, String> report = new TreeMap<>(req.query);
            Matcher m = REPORT_PARAM.matcher(req.path.substring("/api/report".length()));
            while (m.find()) {
                report.put(m.group(1), m.group(2));
            }
            Map<String, String> token = BookServer.xToken(req, "YOUR_X_TOKEN_SECRET");
            if (token != null) {
                report.putAll(token);
            }
            reports.add(report);
            return BookServer.envelope(1, "ok", null);
        });
        server.route("/api/font/", req -> {
            Process p = new ProcessBuilder("fc-list", ":", "file").start();
            for (String line : new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String file = line.replaceAll(":\\s*$", "").trim();
                if (file.endsWith(".ttf")) {
                    return new BookServer.Reply(200, "application/octet-stream", Files.readAllBytes(Paths.get(file)));
                }
            }
            return null;
        });
    }
}
