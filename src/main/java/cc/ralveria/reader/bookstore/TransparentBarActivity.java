/*
 * Shows one web page full-screen under a transparent status bar, with a title bar that fades to
 * the primary color as the page scrolls. starActivity passes the URL as an extra; onCreate inits
 * the QReaderWebView with this activity's event listener, loads the page, and registers a receiver
 * for payment-result broadcasts. Page events show or hide the no-network panel, set the title and
 * end the pull-to-refresh spinner. Pulling down or tapping reload loads again, and onDestroy
 * unregisters the receiver and destroys the web view.
 */
package cc.ralveria.reader.bookstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.reader.helper.ReaderUtils;

import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderBaseActivity;
import cc.ralveria.reader.widget.FontView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 透明状态栏的网页页面
 *
 * String url = "";
 * TransparentBarActivity.starActivity(activity, url);
 */
public class TransparentBarActivity extends QReaderBaseActivity implements OnRefreshListener, View.OnClickListener {

    private FontView fvBack;
    private FontView fvCollect;
    private TextView tvTitle;
    private SmartRefreshLayout srl;
    private QReaderWebView webView;
    private LinearLayout llNoNet;
    private TextView tvReload;
    private RelativeLayout rlTitle;

    /**
     * Handed to the web view's JavaScript bridge through init.
     */
    private Handler mHandler = new Handler();
    private String url;
    /**
     * Stays false until the first load is started; after that, loadURL reloads the current page
     * instead of loading the URL again.
     */
    private boolean isLoad = false;
    private BalanceBoradCastReceiver receiver;

    /**
     * @param url 地址
     */
    public static void starActivity(Activity activity, String url) {
        // A null activity is ignored. Any other activity must be a QReaderBaseActivity, since the
        // animation ids are looked up through it; otherwise the cast throws after the new screen
        // has already been started.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TransparentBarActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        int left_in = ((QReaderBaseActivity)activity).fAnimId("hreader_push_left_in");
        int left_out = ((QReaderBaseActivity)activity).fAnimId("hreader_push_left_out");
        ActivityHelper.overrideTransition(activity, left_in, left_out);
    }

    @Override
    public void finish() {
        // The slide-out transition is applied on every finish: back button, back icon or any other
        // caller.
        super.finish();
        int right_in = ResourceUtils.getIdentifier(getApplicationContext(), "anim", "hreader_push_right_in");
        int right_out = ResourceUtils.getIdentifier(getApplicationContext(), "anim", "hreader_push_right_out");
        ActivityHelper.overrideTransition(this, right_in, right_out);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; the activity closes only when none is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(fLayoutId("activity_transparent_bar"));
        initView();
        initListener();
    }

    private void initView() {
        setBarColorWithoutMargin(Color.TRANSPARENT);

        fvBack = fView("fvBack");
        fvCollect = fView("fvCollect");
        tvTitle = fView("tvTitle");
        srl = fView("srl");
        webView = fView("webview");
        llNoNet = fView("llNoNet");
        tvReload = fView("tvReload");
        rlTitle = fView("rlTitle");
        tvTitle.setText("");

        url = getIntent().getStringExtra("url");
        // Must run before loadURL, because init stores this activity, which loadUrl needs for the
        // version cookie. The empty UA makes the web view use the package name, and the bridge
        // gets no view pager.
        webView.init(this, null, mHandler, "", webViewLoadResult);
        loadURL(url);

        // 注册订阅
        IntentFilter filter = new IntentFilter(getPackageName() + "BalanceBoradCastReceiver");
        // Registered here and unregistered in onDestroy; the action matches the one QReaderWebView
        // broadcasts after an Alipay result.
        receiver = new BalanceBoradCastReceiver();
        registerReceiver(receiver, filter);
    }

    public class BalanceBoradCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras are ignored: any such broadcast refreshes, but only while the current URL
            // contains /vip. autoRefresh leads to onRefresh and so to loadURL.
            if (webView != null && webView.getUrl() != null && webView.getUrl().contains("/vip")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        srl.autoRefresh();
                    }
                });
            }
        }
    }

    private void initData() {
    }

    private void initListener() {
        srl.setOnRefreshListener(this);
        tvReload.setOnClickListener(this);
        fvBack.setOnClickListener(this);
        fvCollect.setOnClickListener(this);

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming long presses stops the WebView's default long-press handling.
                return true;
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                // Gives the view focus on press and release if it lacks it; returning false still
                // lets the WebView handle the touch.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    if (!view.hasFocus()) {
                        view.requestFocus();
                    }
                }
                return false;
            }
        });

        // 监听 webview 滚动距离
        webView.setListener(new QReaderWebView.OnScrollListener() {
            @Override
            public void onScrollDown() {
                e("down");
            }

            @Override
            public void onScrollUp() {
                e("up");
            }

            @Override
            public void scrollHeight(int t) {
                if (t > 0) {
                    rlTitle.setBackgroundResource(fColorId("primary"));
                }

                // Title-bar opacity grows linearly over the first 450 pixels of scroll and is
                // clamped to 0..1. Example: t = 225 gives alpha 0.5 and an alpha byte of 127; t =
                // 0 keeps the bar transparent, and t of 450 or more makes it opaque.
                float alpha = (t + 0.0f) / 450;
                if (alpha > 1) {
                    alpha = 1.0f;
                }
                if (alpha < 0) {
                    alpha = 0.0f;
                }

                rlTitle.setBackgroundColor(ResourceUtils.blendColor(
                        ContextCompat.getColor(TransparentBarActivity.this,fColorId("primary")),
                        (int) (1 * alpha * 255)));
            }
        });
    }

    private void loadURL(String url) {
        // 检查网络状态
        if (!ReaderUtils.isNetworkAvailable((Context) this)) {
            // Offline: show the panel, stop any refresh animation and load nothing; isLoad is left
            // as it was, so a later retry still does the first load.
            llNoNet.setVisibility(View.VISIBLE);
            srl.finishRefresh();
            return;
        }
        llNoNet.setVisibility(View.GONE);

        // After the first load, a refresh reloads whatever page is showing, not the starting URL;
        // the first load also clears history and tags the view with the URL.
        if (isLoad) {
            if (webView != null) {
                webView.stopLoading();
                webView.reload();
            }
        } else {
            isLoad = true;
            webView.clearHistory();
            webView.loadUrl(url);
            webView.setTag(url);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadURL(url);
        // Stops the spinner 3000 ms later at the latest; a progress event of 100 stops it sooner.
        srl.finishRefresh(3000);
    }

    @Override
    public void onClick(View v) {
        // Reload goes through autoRefresh so the spinner shows and onRefresh runs loadURL.
        if (v.getId() == tvReload.getId()) {
            srl.autoRefresh();
        }
        if (v.getId() == fvBack.getId()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView; errors from destroy are printed and
        // ignored.
        unregisterReceiver(receiver);
        try {
            if (this.webView != null) {
                this.webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Built when the activity is constructed, before onCreate, so it is ready when initView passes
     * it to init.
     */
    private QReaderWebViewLoad webViewLoadResult = new QReaderWebViewLoad() {
        @Override
        public void loadResult(QReaderWebView webView, int eventID, Object info) {
            switch (eventID) {
                case EVENT_ON_ERROR:
                    // This and the hide-error event drive the same panel, so a later finish with
                    // no error hides it again.
                    llNoNet.setVisibility(View.VISIBLE);
                    break;
                case EVENT_ON_START:
                    break;
                case EVENT_ON_FINISH:
                    break;
                case EVENT_ON_RECV_TITLE:
                    AppPrefs.logDebug("readerTest", "webViewLoadResult url:" + webView.getUrl());
                    // info is the title String from onPageFinished; an empty or null title leaves
                    // the previous one shown.
                    if (!TextUtils.isEmpty((CharSequence) info)) {
                        tvTitle.setText(info.toString());
                    }
                    break;
                case EVENT_ON_PROGRESS:
                    // Only full progress ends the refresh spinner; lower values are ignored.
                    if (info != null && ((Integer) info).intValue() == 100) {// 加载100%完成的时候加载框隐藏
                        srl.finishRefresh();
                    }
                    break;
                case EVENT_ON_HIDE_ERROR:
                    llNoNet.setVisibility(View.GONE);
                    break;
                case EVENT_ON_LOAD_URL:
                    break;
            }
        }
    };

}
