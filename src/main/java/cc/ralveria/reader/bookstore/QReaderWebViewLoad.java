/*
 * Numbered page events QReaderWebView sends through loadResult; o carries the URL, the title, an
 * Integer progress, or -1 for an error.
 */
package cc.ralveria.reader.bookstore;

public interface QReaderWebViewLoad {
    int EVENT_ON_ERROR = 0;
    int EVENT_ON_START = 1;
    int EVENT_ON_FINISH = 3;
    int EVENT_ON_RECV_TITLE = 4;
    int EVENT_ON_PROGRESS = 5;
    int EVENT_ON_HIDE_ERROR = 6;
    int EVENT_ON_LOAD_URL = 8;

    void loadResult(QReaderWebView webView, int event, Object o);
}
