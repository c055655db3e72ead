/*
 * Builds a WebView ahead of use and keeps it in a static field. It is configured with JavaScript,
 * DOM storage, database and app cache, and a bundled asset page is loaded into it. Each call to
 * preloadWebView replaces the previously stored view. The app cache path comes from the given
 * context's external cache directory.
 */
package cc.ralveria.reader.app;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class WebViewPrefetcher {


    private final static String logTag = "X";
    private static WebView preloadView;

    public static void preloadWebView(Context context) {
        WebViewPrefetcher.preloadView = new WebView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        WebViewPrefetcher.preloadView.setLayoutParams(params);

        WebSettings settings = WebViewPrefetcher.preloadView.getSettings();

        settings.setJavaScriptEnabled(true);
        // Cached resources are used even when expired; the network is used only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        String appCacheDir = context.getExternalCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir);
        Log.i(logTag, "cache path\uff1a\uff1a" + appCacheDir);

        settings.setAppCacheEnabled(true);
        // Single-column layout with overview mode and zoom support sets how pages fit the view
        // width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);

        // Served from the app's assets, so this page itself needs no network.
        String url = "file:///android_asset/native.html";

        WebViewPrefetcher.preloadView.loadUrl(url);
    }
}
