package testsupport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.rules.ExternalResource;

import stub.server.BookServer;

/**
 * Starts the stand-in book server once per JVM and points the app at it (system property
 * qreader.server). The server is loaded by the system class loader, so every Robolectric sandbox
 * and test class shares the one instance; use as {@code @ClassRule} or call {@link #start()}.
 */
public class ServerRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        start();
    }

    /**
     * The server's base URL. The build presets qreader.server (http://127.0.0.1:18765), so the app's URLs
     * never point elsewhere; the server is started on that port once per JVM (on a free port when unset).
     */
    public static String start() throws Exception {
        // System properties are one object for the whole JVM, so this lock also holds across
        // Robolectric sandboxes and test classes.
        synchronized (System.getProperties()) {
            String url = System.getProperty("qreader.server");
            // The build presets the URL, so only this flag tells whether the server is running.
            if (System.getProperty("qreader.server.started") == null) {
                int port = url == null ? 0 : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
                // Loaded by the system class loader and called by reflection, since a sandbox's
                // own BookServer class would hold a second set of statics.
                Class<?> c = ClassLoader.getSystemClassLoader().loadClass("stub.server.BookServer");
                Object server = c.getMethod("start", int.class).invoke(null, port);
                url = "http://127.0.0.1:" + c.getMethod("port").invoke(server);
                System.setProperty("qreader.server", url);
                System.setProperty("qreader.server.started", "true");
            }
            return url;
        }
    }

    /** The stand-in's data as the shared server reads it, to change for {@link #withData}. */
    public static JsonObject data() throws Exception {
        return JsonParser.parseString(Files.readString(Paths.get("stubs/stub/server/books.json"))).getAsJsonObject();
    }

    public interface Body {
        void run() throws Exception;
    }

    /**
     * Runs body with the app pointed at a second server holding data. URLs the app built before
     * (static URL fields) keep the shared server.
     */
    public static void withData(JsonObject data, Body body) throws Exception {
        File file = File.createTempFile("books", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        String shared = start();
        System.setProperty("qreader.data", file.getPath());
        BookServer other = BookServer.start(0);
        System.setProperty("qreader.server", other.base());
        try {
            body.run();
        } finally {
            // Restored even when body fails, so later tests reach the shared server again.
            System.setProperty("qreader.server", shared);
            System.clearProperty("qreader.data");
            other.stop();
        }
    }
}
