/*
 * Robolectric tests of the app's web screens. Each test first runs the launcher activity through
 * to its next screen. It then starts a web activity and checks what its QReaderWebView loaded,
 * with which user agent and which cookies. The page's J_BRIDGE object and the view's WebViewClient
 * and WebChromeClient are called directly, as a page would trigger them. Payments go through the
 * Alipay SDK's PayTask, whose static testResultStatus sets the answer, and through the WeChat SDK.
 * They are checked by toasts and by the balance broadcasts the app sends. start must run before
 * any cookie check, since it fills the accessKey that assertOpened compares.
 */
package cc.ralveria.reader.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import cc.ralveria.base.config.BookUrls;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.app.TrWebActivity;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerRule;
import testsupport.Wait;

/** The web screens, their page bridge, the payment stand-ins (unpaid) and customer service. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    @ClassRule
    public static ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by start from the access_key preference; assertOpened expects it as the _ps_u_
     * cookie.
     */
    private String accessKey;

    /** Every test runs after the app's first start: the registered user and the customer-service list. */
    private Activity start() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The launcher class comes from the package manager, so the test starts whatever activity
        // the manifest marks as launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        Intent[] next = new Intent[1];
        // Polls the started-activity queue up to 15000 and keeps the found intent in the one-slot
        // array; access_key is read only after this, once the first start has run.
        Wait.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 15000);
        accessKey = AppPrefs.getDefaultString("access_key", "");
        return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class), next[0]).setup().get();
    }

    @After
    public void unpaid() {
        // The answer is reset after every test because a static field outlives the test, and one
        // test sets 9000.
        PayTask.testResultStatus = "6001";
    }

    private <T extends Activity> T open(Class<T> screen) {
        // Takes the next started intent, fails unless it targets the given class, then runs that
        // screen through setup.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends View> T view(Activity a, String id) {
        // The generic return lets callers assign the view to its type without a cast; a wrong type
        // throws ClassCastException at the assignment.
        return a.findViewById(ResourceUtils.getResId(a, "id", id));
    }

    /** The page was asked for with the app's user agent and cookies (the user's key on the server's pages). */
    private void assertOpened(QReaderWebView web, String url) {
        // Every screen but the QQ wallet is expected to send the package name as its user agent.
        assertOpened(web, url, app.getPackageName());
    }

    private void assertOpened(QReaderWebView web, String url, String userAgent) {
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(userAgent, web.getSettings().getUserAgentString());
        String cookies = CookieManager.getInstance().getCookie(url);
        // The cookies must hold the access key as _ps_u_ along with v=1.0 and an f= entry; the
        // cookie string doubles as the failure message.
        assertTrue(cookies, cookies.contains("_ps_u_=" + accessKey) && cookies.contains("v=1.0") && cookies.contains("f="));
    }

    private static QReaderJavascript bridge(QReaderWebView web) {
        // The registered object is cast to QReaderJavascript so the test can call its methods as
        // the page would.
        return (QReaderJavascript) shadowOf(web).getJavascriptInterface("J_BRIDGE");
    }

    /** The page's first progress shows the screen's bar, which starts out invisible. */
    private static void assertProgressShows(Activity screen, QReaderWebView web) {
        // Progress 50 is fed straight to the chrome client; idling the main looper runs any posted
        // view change before the visibility check.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(screen, "hreader_progressbar").getVisibility());
    }

    private List<Intent> balanceBroadcasts() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Keeps only broadcasts whose action is the package name followed by
        // BalanceBoradCastReceiver, filtering the list it was given.
        sent.removeIf(i -> !(app.getPackageName() + "BalanceBoradCastReceiver").equals(i.getAction()));
        return sent;
    }

    @Test
    public void customerServiceChatsWithAQqFromTheListElseOpensTheLinkOrForm() throws Exception {
        QReaderBaseActivity screen = (QReaderBaseActivity) start();
        // The first start stored a kfData list holding 800010001; with QQ numbers present, the
        // dialog starts a VIEW intent whose uin is one of the two listed.
        assertTrue(AppPrefs.getDefaultString("kfData", "").contains("800010001"));
        screen.showKfDialog("设置中心");
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        String uin = chat.getData().getQueryParameter("uin");
        assertTrue(uin, uin.equals("800010001") || uin.equals("800010002"));

        // With an empty QQ list and a link, the same dialog opens the link in QReaderWebActivity
        // instead.
        AppPrefs.putDefaultString("kfData", "{\"QQ\":[],\"link\":\"" + BookUrls.getUrl("kf") + "\"}");
        screen.showKfDialog("设置中心");
        QReaderWebActivity page = open(QReaderWebActivity.class);
        assertOpened(view(page, "hreader_webview"), BookUrls.getUrl("kf"));
        assertProgressShows(page, view(page, "hreader_webview"));
        // The left button shows the screen's own icon_close string.
        assertEquals(page.fString("icon_close"), ((TextView) view(page, "fvLeft")).getText().toString());

        // talkKF reads qsData; with no QQ and a form address, it opens the form in
        // QRPurchaseWebActivity.
        AppPrefs.putDefaultString("qsData", "{\"QQ\":[],\"form\":\"" + BookUrls.getUrl("qiushu") + "\"}");
        screen.talkKF();
        assertOpened(view(open(QRPurchaseWebActivity.class), "hreader_webview"), BookUrls.getUrl("qiushu"));
    }

    @Test
    public void orderSheetShowsAtThePagesHeightAndAPaymentAnswersUnpaid() throws Exception {
        Activity from = start();
        String order = BookUrls.ORDER_URL + "?bookId=1001";
        QRPurchaseWebActivity.starActivity(from, order, "");
        QRPurchaseWebActivity sheet = open(QRPurchaseWebActivity.class);
        QReaderWebView web = view(sheet, "hreader_webview");
        assertOpened(web, order);
        // The sheet's root stays invisible until the page reports its height.
        assertEquals(View.INVISIBLE, view(sheet, "rlRoot").getVisibility());
        assertProgressShows(sheet, web);

        // The height is in page units and is scaled by display density: at density 2.0, 300
        // becomes 600 px for the web frame, and the same pixel value is kept in order_height.
        bridge(web).setWebViewHeight(300);
        shadowOf(sheet.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(sheet, "rlRoot").getVisibility());
        int px = (int) (300 * sheet.getResources().getDisplayMetrics().density);
        assertEquals(px, view(sheet, "hreader_fl_webview").getLayoutParams().height);
        assertEquals(px, AppPrefs.getDefaultInt("order_height", -1));

        // the page's Alipay cashier link goes to Alipay, which answers cancelled: the sheet stays
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mclient.alipay.com/cashier/mobilepay.htm?order=1"));
        // The override returned true, so the web view itself does not load the cashier address and
        // its last URL stays the order.
        assertEquals(order, shadowOf(web).getLastLoadedUrl());
        Wait.until(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The first matching broadcast carries the 6001 answer as its code.
        assertEquals("6001", balanceBroadcasts().get(0).getStringExtra("code"));
        assertFalse(sheet.isFinishing());

        // a WeChat H5 link: WeChat is not installed
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        assertEquals("微信未安装或版本小于6.02", ShadowToast.getTextOfLatestToast());

        // the sheet closes on a paid Alipay answer, here only as the test hook sets it
        PayTask.testResultStatus = "9000";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mclient.alipay.com/cashier/mobilepay.htm?order=2");
        // The finish follows the payment call asynchronously, hence the wait.
        Wait.until(sheet::isFinishing, 5000);
        assertEquals("支付宝支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeOpensTheVipQqWalletAndFullPagesAndPaysUnpaid() throws Exception {
        Activity from = start();
        TransparentBarActivity.starActivity(from, BookUrls.getUrl("vip"));
        TransparentBarActivity vip = open(TransparentBarActivity.class);
        // TransparentBarActivity holds its page in a view named webview rather than
        // hreader_webview.
        QReaderWebView web = view(vip, "webview");
        assertOpened(web, BookUrls.getUrl("vip"));

        QReaderJavascript bridge = bridge(web);
        // aliPay runs the same PayTask path; on the 6001 answer the broadcast has type ali, and
        // once the looper runs, the page has been reloaded exactly once.
        bridge.aliPay("order=1");
        Wait.until(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()), 5000);
        Intent answer = balanceBroadcasts().get(0);
        assertEquals("ali", answer.getStringExtra("type"));
        assertEquals("6001", answer.getStringExtra("code"));
        shadowOf(vip.getMainLooper()).idle();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // openVip with a VIP_URL address opens QRVIPWebActivity with the expected title.
        bridge.openVip(BookUrls.VIP_URL + "/coins");
        QRVIPWebActivity coins = open(QRVIPWebActivity.class);
        assertOpened(view(coins, "hreader_webview"), BookUrls.VIP_URL + "/coins");
        assertEquals("领阅币", ((TextView) view(coins, "hreader_tv_title")).getText().toString());

        // The second argument becomes the QQ wallet screen's user agent in place of the package
        // name.
        bridge.openQQWallet(BookUrls.getUrl("qqpay"), "QQ/1.0");
        QReaderQQQBActivity qq = open(QReaderQQQBActivity.class);
        assertOpened(view(qq, "hreader_webview"), BookUrls.getUrl("qqpay"), "QQ/1.0");
        assertProgressShows(qq, view(qq, "hreader_webview"));
        assertEquals("QQ钱包支付", ((TextView) view(qq, "hreader_tv_title")).getText().toString());

        // openFullPage loads the address in TrWebActivity with a Referer header set to the
        // bookstore site.
        bridge.openFullPage(BookUrls.BOOKSTORE_URL);
        QReaderWebView full = view(open(TrWebActivity.class), "webview");
        assertEquals(BookUrls.BOOKSTORE_URL, shadowOf(full).getLastLoadedUrl());
        assertEquals("http://bookstore.example", shadowOf(full).getLastAdditionalHttpHeaders().get("Referer"));

        // a link to another site, even one naming the app's server, gets neither the key nor the bridge
        String other = "http://other.example/page?from=" + BookUrls.HOST;
        // Here the host is other.example and BookUrls.HOST appears only in the query, yet the page
        // must still be handled as another site.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
        // The empty-string prefix turns a null cookie into "null", so a site with no cookies at
        // all also passes.
        assertFalse(("" + CookieManager.getInstance().getCookie(other)).contains("_ps_u_"));
        // While the other site is current, openVip starts nothing, even after the looper idles.
        bridge.openVip(BookUrls.VIP_URL + "/coins");
        shadowOf(vip.getMainLooper()).idle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // back on the app's page, the bridge answers again
        shadowOf(web).getWebViewClient().onPageStarted(web, BookUrls.getUrl("vip"), null);
        bridge.openVip(BookUrls.VIP_URL + "/coins");
        // open fails unless the started screen is QRVIPWebActivity.
        open(QRVIPWebActivity.class);
    }

    @Test
    public void vipPageWithoutNetworkLoadsNothingAndTakesABalanceBroadcast() throws Exception {
        Activity from = start();
        // A null active network makes the screen show llNoNet instead of loading.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TransparentBarActivity.starActivity(from, BookUrls.getUrl("vip"));
        TransparentBarActivity vip = open(TransparentBarActivity.class);
        assertEquals(View.VISIBLE, view(vip, "llNoNet").getVisibility());
        // A balance broadcast arriving while offline must not finish the screen.
        app.sendBroadcast(new Intent(app.getPackageName() + "BalanceBoradCastReceiver"));
        shadowOf(vip.getMainLooper()).idle();
        assertFalse(vip.isFinishing());
    }

    @Test
    public void pageScrollsTellTheirDirection() throws Exception {
        QRPurchaseWebActivity.starActivity(start(), BookUrls.ORDER_URL, "");
        QReaderWebView web = view(open(QRPurchaseWebActivity.class), "hreader_webview");
        StringBuilder told = new StringBuilder();
        web.setListener(new QReaderWebView.OnScrollListener() {
            public void onScrollDown() {
                told.append("down ");
            }

            public void onScrollUp() {
                told.append("up ");
            }

            public void scrollHeight(int t) {
            }
        });
        // Scrolling 0 to 100 reports down, 100 to 40 reports up, and the one-pixel move 40 to 41
        // reports nothing.
        web.scrollTo(0, 100);
        web.scrollTo(0, 40);
        web.scrollTo(0, 41);
        assertEquals("down up ", told.toString());
    }

    @Test
    public void weChatPayWithoutWeChatOpensNothingAndItsCancelledAnswerIsBroadcast() throws Exception {
        Activity from = start();
        QRPurchaseWebActivity.starActivity(from, BookUrls.getUrl("recharge"), "");
        QRPurchaseWebActivity sheet = open(QRPurchaseWebActivity.class);
        // With WeChat absent, wxPay starts no activity.
        bridge(view(sheet, "hreader_webview")).wxPay("prepay-1");
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // WeChat's answer, sent as WeChat sends it to the pay result screen
        PayResp cancelled = new PayResp();
        // ERR_USER_CANCEL is what the broadcast below reports as "-2".
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        cancelled.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send starts the target class with the bundle, queued like any other start, which open
        // then runs.
        MMessageActV2.send(app, args);
        WXPayEntryActivity result = open(WXPayEntryActivity.class);
        // The result screen finishes right after handling the answer, and its broadcast is limited
        // to the app's package.
        assertTrue(result.isFinishing());
        Intent answer = balanceBroadcasts().get(0);
        assertEquals(app.getPackageName(), answer.getPackage());
        assertEquals("-2", answer.getStringExtra("code"));
    }
}
