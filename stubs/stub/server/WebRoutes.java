package stub.server;

import com.google.gson.JsonObject;

/**
 * Stand-in book server routes (not the product's server) for the pay pages, as the app's page bridge
 * (window.J_BRIDGE) expects them: the order and recharge sheets report their height (else the sheet
 * stays hidden), and every pay page offers Alipay (a cashier link the app hands to Alipay) and WeChat
 * (app pay through the bridge); both answer unpaid.
 */
public class WebRoutes {

    public static void register(BookServer server) {
        for (String name : new String[] {"order", "recharge", "vip"}) {
            server.route("/page/" + name, req -> page(server, name));
        }
    }

    private static BookServer.Reply page(BookServer server, String name) {
        JsonObject page = server.data.getAsJsonObject("pages").getAsJsonObject(name);
        String title = page.get("title").getAsString();
        return BookServer.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + page.get("text").getAsString() + "</p>"
                + "<p><a href=\"https://mclient.alipay.com/cashier/mobilepay.htm?order=" + name + "\">支付宝支付</a></p>"
                + "<p><a href=\"javascript:J_BRIDGE.wxPay('" + name + "')\">微信支付</a></p>"
                + (name.equals("vip") ? "" : "<script>J_BRIDGE.setWebViewHeight(document.body.scrollHeight)</script>")
                + "</body></html>");
    }
}
