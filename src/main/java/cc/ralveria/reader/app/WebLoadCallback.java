/*
 * Load callback for the web screen. loadResult ignores every event and object, and the constructor
 * stores nothing.
 */
package cc.ralveria.reader.app;

import cc.ralveria.reader.bookstore.QReaderWebView;
import cc.ralveria.reader.bookstore.QReaderWebViewLoad;

class WebLoadCallback implements QReaderWebViewLoad {
    WebLoadCallback(final TrWebActivity trWebActivity) {
    }

    @Override
    public void loadResult(final QReaderWebView webView, final int event, final Object obj) {
    }
}
