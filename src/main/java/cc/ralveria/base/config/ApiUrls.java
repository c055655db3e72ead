package cc.ralveria.base.config;

import cc.ralveria.reader.app.QReaderApplication;

public class ApiUrls {
    private static boolean debug;

    /**
     * These are built once at class load, so a later change of host does not reach them. host()
     * gives the current value.
     */
    public static String userInfoUrl = host() + "/api/user/register";
    public static String userBaseInfoUrl = host() + "/api/user/info";
    public static String autoWordUrl = host() + "/api/search/autoword";
    public static String reportErrorUrl = host() + "/api/report";

    public static String host() {
        // The system property, when set, wins over the application's URL.
        String server = System.getProperty("qreader.server");
        return server != null ? server : QReaderApplication.instance.getApiUrl();
    }

    public static String getCoverUrl(String bookId) {
        return host() + "/cover/" + bookId;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }
}
