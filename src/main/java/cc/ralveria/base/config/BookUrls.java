package cc.ralveria.base.config;

public class BookUrls {
    public static String HOST = ApiUrls.host().replaceFirst("^https?://", "");
    public static String BOOKSTORE_URL = getUrl("bookstore");
    public static String ORDER_URL = getUrl("order");
    public static String VIP_URL = getUrl("vip");

    public static String getUrl(String name) {
        return ApiUrls.host() + "/page/" + name;
    }
}
