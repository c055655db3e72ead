/*
 * Extends WebView into the bookstore browser: init sets up the settings, a JavaScript bridge, and
 * clients that turn page life-cycle callbacks into numbered events for a QReaderWebViewLoad
 * listener. Every navigation the page attempts is intercepted. Payment URLs go to another app or
 * to the Alipay SDK, and all other URLs go back through the overridden loadUrl, which sets cookies
 * or headers by destination before loading. A start counter and an error flag, shared by the
 * callbacks and the load methods, decide when a failed load is reported as an error. Scroll
 * offsets go to an optional OnScrollListener, and init must run before any load because loadUrl
 * reads the activity it stores.
 */
package cc.ralveria.reader.bookstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.Toast;

import cc.ralveria.base.config.BookUrls;
import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.reader.res.CommonUtils;
import cc.ralveria.reader.res.DeviceInfo;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.widget.HReaderViewPager;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class QReaderWebView extends WebView {

    /**
     * Host activity, set only by init; used for intents, toasts, finishing after a payment
     * hand-off and the version cookie.
     */
    private Activity mActivity;
    /**
     * Receives every page event; most senders check it for null, but onPageFinished calls it
     * unconditionally, so init must be given a listener.
     */
    private QReaderWebViewLoad mHPayWebViewLoad;
    /**
     * Page starts minus page finishes, floored at zero on each start; an error is reported only
     * when a finish brings it to zero. Example: start (1), redirect start (2), error, finish (1)
     * reports nothing, then the last finish (0) reports the error.
     */
    private int mPageStartCount;

    @SuppressLint("InlinedApi")
    public void init(final Activity activity, final HReaderViewPager viewPager, Handler handler, String ua,
            QReaderWebViewLoad load) {
        mHPayWebViewLoad = load;
        mIsErrorPage = false;
        mPageStartCount = 0;
        mActivity = activity;
        WebSettings settings = this.getSettings();
        // TextUtils.isEmpty covers null as well as empty, so the user agent falls back to the
        // package name in both cases.
        settings.setUserAgentString(TextUtils.isEmpty(ua) ? activity.getPackageName() : ua);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        // Every load goes to the network rather than using a cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(false);
        // Pages reach the bridge object under the global name J_BRIDGE; viewPager may be null, as
        // TransparentBarActivity passes it.
        addJavascriptInterface(new QReaderJavascript(activity, viewPager, this, handler), "J_BRIDGE");
        setScrollBarStyle(ScrollView.SCROLLBARS_INSIDE_OVERLAY);
        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(true);
        setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Re-posts the form data without asking whenever the page reloads a POST result.
                resend.sendToTarget();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AppPrefs.logDebug("readerTest", "onReceivedError:");
                // Marks the page as failed and blanks it; the error event itself is sent later by
                // onPageFinished once the start counter reaches zero.
                mIsErrorPage = true;
                view.stopLoading();
                view.clearView();
                // Below API 14 only (the SDK string parsed to an int), the counter is adjusted
                // here: a count of 0 becomes 2 and then 1 at the next check, so the following
                // finish brings it to 0; a positive count drops by one.
                if (Integer.valueOf(android.os.Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH && mPageStartCount == 0) {
                    mPageStartCount = 2;
                }
                if (Integer.valueOf(android.os.Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH && mPageStartCount > 0) {
                    mPageStartCount -= 1;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                    SslError error) {
                // Every certificate error cancels that load; there is no path that proceeds.
                handler.cancel();
                AppPrefs.logDebug("readerTest", "onReceivedSslError:");
            }

            // Always returns true, so the WebView never navigates by itself: each URL is handed to
            // another app, taken by the Alipay SDK, or loaded again through this class's loadUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppPrefs.logDebug("readerTest", "shouldOverrideUrlLoading:" + url);
                // 判断是否是微信支付
                if (url.startsWith("weixin://wap/pay?")) {
                    if (CommonUtils.isWeixinSupported(mActivity)) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            mActivity.startActivity(intent);
                            // The activity finishes only after startActivity succeeds; if it
                            // throws, the exception is printed and the activity stays open.
                            mActivity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mActivity, "微信未安装或版本小于6.02", Toast.LENGTH_LONG).show();
                    }

                } else {

                    PayTask alipay = new PayTask(mActivity);

                    // The SDK returns whether it took this URL as a payment; if so the outcome
                    // arrives later through the callback, otherwise the URL is loaded below.
                    boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {

                        @Override
                        public void onPayResult(H5PayResultModel result) {
                            result.getReturnUrl();
                            // 支付结果返回
                            final String code = result.getResultCode();
                            AppPrefs.logDebug("readerTest", "result.getReturnUrl()---:" + result.getReturnUrl());

                            // Toasts and the broadcast are run on the UI thread, whatever thread
                            // the SDK calls back on.
                            mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The action is the package name plus a fixed
                                                            // suffix, matching the filter TransparentBarActivity
                                                            // registers; the extras carry the payment type and
                                                            // the raw result code.
                                                            Intent intent = new Intent(
                                                                    mActivity.getPackageName() + "BalanceBoradCastReceiver");
                                                            intent.putExtra("type", "ali");
                                                            intent.putExtra("code", code);
                                                            // Each listed result code picks its own toast and
                                                            // any other code gets the failure toast; the
                                                            // broadcast is sent in every case.
                                                            if (code.equals("9000")) {
                                                                Toast.makeText(mActivity,
                                                                        "支付宝支付成功",
                                                                        Toast.LENGTH_LONG).show();
                                                            } else if (code.equals("8000")) {
                                                                Toast.makeText(mActivity,
                                                                        "正在购买...",
                                                                        Toast.LENGTH_LONG).show();
                                                            } else if (code.equals("6001")) {
                                                                Toast.makeText(mActivity,
                                                                        "取消支付",
                                                                        Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(mActivity,
                                                                        "支付失败，请稍后重试！",
                                                                        Toast.LENGTH_LONG).show();
                                                            }

                                                            mActivity.sendBroadcast(intent);
                                                        }
                                                    }
                            );
                        }
                    });
                    AppPrefs.logDebug("readerTest", "isIntercepted---:" + isIntercepted);
                    if (!isIntercepted) {
                        // view is this widget, so this runs the overridden loadUrl and picks up
                        // its cookies or headers.
                        view.loadUrl(url);
                    }
                }
                // Fires for every URL seen here, including ones handed to a payment app or the
                // SDK.
                if (mHPayWebViewLoad != null) {
                    mHPayWebViewLoad.loadResult(QReaderWebView.this, QReaderWebViewLoad.EVENT_ON_LOAD_URL, url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                AppPrefs.logDebug("readerTest", "onPageFinished title:" + title);
                // A title beginning with that host string is replaced by the fixed store label
                // before the title event is sent.
                if (!TextUtils.isEmpty(title) && title.startsWith("wap.dm.10086.cn")) {
                    title = "书城";
                }
                AppPrefs.logDebug("readerTest", "onPageFinished url:" + url);
                // Pairs with the increment in onPageStarted; see mPageStartCount for how the
                // result decides whether an error is reported.
                mPageStartCount--;
                if (mHPayWebViewLoad != null) {
                    mHPayWebViewLoad.loadResult(QReaderWebView.this, QReaderWebViewLoad.EVENT_ON_RECV_TITLE, title);
                }

                // While no error is flagged, each finish hides the error panel; this and the two
                // calls below use the listener without a null check.
                if (!mIsErrorPage) {
                    mHPayWebViewLoad.loadResult(QReaderWebView.this, QReaderWebViewLoad.EVENT_ON_HIDE_ERROR, url);
                }
                // Only the finish that brings the counter to zero reports the error, with -1 as
                // payload, and clears the flag so the next page starts clean.
                if (mIsErrorPage && mPageStartCount == 0) {
                    mHPayWebViewLoad.loadResult(QReaderWebView.this, QReaderWebViewLoad.EVENT_ON_ERROR, -1);
                    mIsErrorPage = false;
                }

                mHPayWebViewLoad.loadResult(QReaderWebView.this, QReaderWebViewLoad.EVENT_ON_FINISH, url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AppPrefs.logDebug("readerTest", "onPageStarted:" + url);
                // Recomputed for every page start, redirects included, so the flag follows the
                // page actually loading, not only the URL given to loadUrl.
                mAppPage = isAppUrl(url);
                // A negative count left by extra finishes or the error branch is reset, so a
                // started page always counts as at least 1.
                if (mPageStartCount < 0) {
                    mPageStartCount = 0;
                }
                mPageStartCount++;
                if (mHPayWebViewLoad != null) {
                    mHPayWebViewLoad.loadResult(QReaderWebView.this, QReaderWebViewLoad.EVENT_ON_START, url);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                AppPrefs.logDebug("readerTest", "onLoadResource url:" + url);
                super.onLoadResource(view, url);
                try {
                    if (!TextUtils.isEmpty(url) && url.startsWith("mqqapi://forward/url")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        mActivity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                AppPrefs.logDebug("readerTest", "onProgressChanged:" + newProgress);
                if (mHPayWebViewLoad != null) {
                    // The progress value is passed on boxed as an Integer from 0 to 100.
                    mHPayWebViewLoad.loadResult(QReaderWebView.this, QReaderWebViewLoad.EVENT_ON_PROGRESS, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * 设置QReaderWebView滚动高度回调
     */
    public OnScrollListener listener;

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /**
     * t and oldt are vertical scroll offsets in pixels. A change of at least 2 either way is
     * reported as down or up, smaller steps are not, and scrollHeight gets every offset. Example:
     * oldt 100, t 101 reports only scrollHeight(101); t 103 also reports onScrollDown.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            if (t - oldt >= 2) {
                listener.onScrollDown();
            }
            if (oldt - t >= 2) {
                listener.onScrollUp();
            }
            listener.scrollHeight(t);
        }
    }

    public QReaderWebView(Context context) {
        super(context, null);
    }

    public QReaderWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrollListener {
        void onScrollDown();

        void onScrollUp();

        void scrollHeight(int t);
    }

    /**
     * Set by onReceivedError; cleared by every loadUrl, reload and postUrl, and after
     * onPageFinished reports the error.
     */
    private boolean mIsErrorPage;
    /** Set for each page that starts loading; the bridge answers only the app's own pages. */
    volatile boolean mAppPage;
    public static final String DEFAULT_UA =
            "Mozilla/5.0 (Linux; Android 5.1; OPPO R9m Build/LMY47I; wv) AppleWebKit/537.36 "
                    + "(KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.121 Mobile Safari/537.36";


    public interface OnLoadUrlListerner {
        void load(String url);
    }

    public OnLoadUrlListerner onLoadUrlListerner;

    public void setOnLoadUrlListerner(OnLoadUrlListerner onLoadUrlListerner) {
        this.onLoadUrlListerner = onLoadUrlListerner;
    }

    @Override
    public void loadUrl(String url) {
        AppPrefs.logDebug("readerTest", "loadurl url:" + url);
        // Told about every URL passed here, before any cookie or header work, file: and payment
        // URLs included.
        if (onLoadUrlListerner != null) {
            onLoadUrlListerner.load(url);
        }
        Map<String, String> extraHeaders = null;
        // Set here as well as in onPageStarted so the flag already matches this URL before the
        // page starts.
        mAppPage = isAppUrl(url);
        if (mAppPage) {
            String xt = AppPrefs.getDefaultString("access_key", "");
            try {
                // createInstance must come before getInstance; sync writes the cookies before the
                // load starts. A failure is printed and the page still loads.
                CookieSyncManager.createInstance(getContext());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // The key cookie is set only when a key is stored; an empty stored value means no
                // key cookie.
                if (!TextUtils.isEmpty(xt)) {
                    cookieManager.setCookie(url, "_ps_u_=" + xt + ";path=/");
                }
                cookieManager.setCookie(url, "v=" + DeviceInfo.getVersionName(mActivity) + ";path=/");
                cookieManager.setCookie(url, "f=" + ReaderPreferences.getChannel() + ";path=/");
                CookieSyncManager.getInstance().sync();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // extraHeaders is still null on this path, so no extra headers are sent.
            super.loadUrl(url, extraHeaders);
        } else if (!TextUtils.isEmpty(url) && url.startsWith("https://wx.tenpay.com")) {
            // On releases 4.4.3 and 4.4.4 the pay URL is reached by a script redirect from a
            // document whose base URL is the topay page; other releases send that page as the
            // Referer header.
            if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                super.loadDataWithBaseURL("http://pay.reader.example/tools/topay",
                        "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
            } else {
                extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "http://pay.reader.example/tools/topay");

                super.loadUrl(url, extraHeaders);
            }
        } else {
            // file: URLs get no cookies; every other URL here gets version and channel but never
            // the access key.
            if (!url.startsWith("file:")) {
                try {
                    CookieSyncManager.createInstance(getContext());
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.setCookie(url, "v=" + DeviceInfo.getVersionName(mActivity) + ";path=/");
                    cookieManager.setCookie(url, "f=" + ReaderPreferences.getChannel() + ";path=/");
                    CookieSyncManager.getInstance().sync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.loadUrl(url);
        }
        // Cleared after every load path so an earlier failure is not reported for the new page.
        mIsErrorPage = false;
    }

    /** Whether the url is on the app's server, the only pages that get the user's key and the bridge. */
    static boolean isAppUrl(String url) {
        Uri uri = Uri.parse(url);
        return BookUrls.HOST.equals(uri.getAuthority()) || "203.0.113.11".equals(uri.getHost());
    }

    @Override
    public void reload() {
        super.reload();
        mIsErrorPage = false;
    }

    @Override
    public void postUrl(final String url, byte[] postData) {
        AppPrefs.logDebug("readerTest", "postUrl url:" + url);
        super.postUrl(url, postData);
        mIsErrorPage = false;
    }
}
