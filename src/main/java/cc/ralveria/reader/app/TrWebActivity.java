/*
 * Web page screen. onCreate wires a QReaderWebView to a message handler, a load callback and
 * long-press and touch listeners, then loads the url extra with a Referer header. starActivity is
 * the launcher that puts the url into the intent. The handler and the load callback are fields,
 * created before onCreate runs.
 */
package cc.ralveria.reader.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.bookstore.QReaderWebView;
import cc.ralveria.reader.bookstore.QReaderWebViewLoad;

import java.util.HashMap;
import java.util.Map;

public class TrWebActivity extends QReaderBaseActivity {
    /**
     * Public, and passed to the web view in init.
     */
    @SuppressWarnings("WeakerAccess")
    public Handler mHandler = new WebHandler(this);
    private QReaderWebViewLoad webLoader = new WebLoadCallback(this);
    private QReaderWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        // Keeps the screen on while this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(fLayoutId("activity_tr_web"));
        int id = ResourceUtils.getResId(getApplicationContext(), "id", "ll");
        // The bar uses the application's primary color, with view ll as the margin target.
        setBarColorWithMargin(QReaderApplication.instance.getPrimaryColor(), findViewById(id));

        this.webView = fView("webview");
        if (null != this.webView) {
            this.webView.init(this, null, this.mHandler, "", this.webLoader);
        }
        this.webView.setOnLongClickListener(new WebLongClickBlocker(this));

        this.webView.setOnTouchListener(new WebTouchListener(this));

        String url = "";
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                url = bundle.getString("url");
            }
        }

        // A missing or empty url leaves the web view without a page.
        if (!TextUtils.isEmpty(url)) {
            // History is cleared before loading, so back navigation inside the view starts from
            // this url.
            this.webView.clearHistory();
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "http://bookstore.example");
            this.webView.loadUrl(url, extraHeaders);
            // The loaded url is kept as the view's tag.
            this.webView.setTag(url);
        }

    }

    public static void starActivity(final Activity activity, final String url) {
        // A null activity starts nothing. A non-null one must be a QReaderBaseActivity, or the
        // cast below throws.
        if (null == activity)
            return;
        Intent intent = new Intent(activity, TrWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        QReaderBaseActivity qActivity = ((QReaderBaseActivity) activity);
        ActivityHelper.overrideTransition(activity, qActivity.fAnimId("hreader_push_left_in"),
                qActivity.fAnimId("hreader_push_left_out"));
    }
}
