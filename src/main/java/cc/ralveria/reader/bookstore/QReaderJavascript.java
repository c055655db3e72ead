/*
 * Each bridge method first checks the web view's mAppPage flag and returns at once when it is
 * false. Screen changes are posted to the activity's UI thread, and results go out as broadcasts
 * limited to this app's package. The Alipay payment runs on its own thread because the SDK call
 * blocks until the user finishes. The WeChat request is sent straight from the calling thread.
 */
package cc.ralveria.reader.bookstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cc.ralveria.reader.app.TrWebActivity;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.widget.HReaderViewPager;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The page bridge, window.J_BRIDGE. Pages call it from the web view's JavaScript thread, so screen
 * work goes to the UI thread. Only the app's own pages are answered; other sites get nothing.
 */
public class QReaderJavascript {

    private Activity mActivity;
    private QReaderWebView mWebView;

    public QReaderJavascript(Activity activity, HReaderViewPager viewPager, QReaderWebView webView, Handler handler) {
        mActivity = activity;
        mWebView = webView;
    }

    /** The page's content height in dp: shows the order/recharge sheet at that height. */
    @JavascriptInterface
    public void setWebViewHeight(int height) {
        if (!mWebView.mAppPage) {
            return;
        }
        // The action is the package name plus a fixed suffix, and setPackage limits delivery to
        // this app. Receivers read the height from the "height" extra.
        mActivity.sendBroadcast(new Intent(mActivity.getPackageName() + "ChangeWebViewHeight")
                .setPackage(mActivity.getPackageName()).putExtra("height", height));
    }

    @JavascriptInterface
    public void openFullPage(final String url) {
        if (!mWebView.mAppPage) {
            return;
        }
        // JavaScript interface calls arrive on a background thread, so the activity launch is
        // posted to the UI thread.
        mActivity.runOnUiThread(() -> TrWebActivity.starActivity(mActivity, url));
    }

    @JavascriptInterface
    public void openVip(final String url) {
        if (!mWebView.mAppPage) {
            return;
        }
        mActivity.runOnUiThread(() -> QRVIPWebActivity.starActivity(mActivity, url, ""));
    }

    @JavascriptInterface
    public void openQQWallet(final String url, final String ua) {
        if (!mWebView.mAppPage) {
            return;
        }
        mActivity.runOnUiThread(() -> QReaderQQQBActivity.starActivity(mActivity, url, "", ua));
    }

    /** Alipay app payment of the order string; the result is told like the H5 payments. */
    @JavascriptInterface
    public void aliPay(final String orderInfo) {
        if (!mWebView.mAppPage) {
            return;
        }
        final QReaderAliPayCallback callback = new QReaderAliPayCallback() {
            @Override
            public void callback(String result) {
                // Reads the result status code out of the SDK's result string.
                final String code = new QReaderAliPayResult(result).getResultStatus();
                mActivity.runOnUiThread(() -> {
                    // 9000 means paid, 8000 means the payment is still being processed, and 6001
                    // means the user cancelled. Any other code is shown as a failure.
                    Toast.makeText(mActivity, "9000".equals(code) ? "支付宝支付成功" : "8000".equals(code) ? "正在购买..."
                            : "6001".equals(code) ? "取消支付" : "支付失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    // Reports the outcome with type "ali" and the raw code, whatever the code is.
                    mActivity.sendBroadcast(new Intent(mActivity.getPackageName() + "BalanceBoradCastReceiver")
                            .setPackage(mActivity.getPackageName()).putExtra("type", "ali").putExtra("code", code));
                });
            }
        };
        // PayTask.pay blocks until the payment ends, so it runs on a new thread; true asks the SDK
        // to show its loading view. The callback posts its own UI work back to the UI thread.
        new Thread(() -> callback.callback(new PayTask(mActivity).pay(orderInfo, true))).start();
    }

    /** WeChat app payment of the prepay id; WeChat answers in wxapi.WXPayEntryActivity. */
    @JavascriptInterface
    public void wxPay(final String prepayId) {
        if (!mWebView.mAppPage) {
            return;
        }
        Context context = mActivity.getApplicationContext();
        // An anonymous request that reports the pay command type and always passes its own
        // argument check. Only the prepay id is set on it.
        BaseReq req = new BaseReq() {
            @Override
            public int getType() {
                return ConstantsAPI.COMMAND_PAY_BY_WX;
            }

            @Override
            public boolean checkArgs() {
                return true;
            }
        };
        req.transaction = prepayId;
        // The app id comes from the hreader_wx_appid string resource, looked up by name.
        WXAPIFactory.createWXAPI(context, context.getString(ResourceUtils.getResId(context, "string", "hreader_wx_appid"))).sendReq(req);
    }
}
