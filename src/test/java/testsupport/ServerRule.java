package testsupport;

import org.junit.rules.ExternalResource;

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
        synchronized (System.getProperties()) {
            String url = System.getProperty("qreader.server");
            if (System.getProperty("qreader.server.started") == null) {
                int port = url == null ? 0 : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
                Class<?> c = ClassLoader.getSystemClassLoader().loadClass("stub.server.BookServer");
                Object server = c.getMethod("start", int.class).invoke(null, port);
                url = "http://127.0.0.1:" + c.getMethod("port").invoke(server);
                System.setProperty("qreader.server", url);
                System.setProperty("qreader.server.started", "true");
            }
            return url;
        }
    }
}
