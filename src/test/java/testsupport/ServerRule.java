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

    /** The server's base URL, starting the server if qreader.server is not set yet. */
    public static String start() throws Exception {
        synchronized (System.getProperties()) {
            String url = System.getProperty("qreader.server");
            if (url == null) {
                Class<?> c = ClassLoader.getSystemClassLoader().loadClass("stub.server.BookServer");
                Object server = c.getMethod("start", int.class).invoke(null, 0);
                url = "http://127.0.0.1:" + c.getMethod("port").invoke(server);
                System.setProperty("qreader.server", url);
            }
            return url;
        }
    }
}
