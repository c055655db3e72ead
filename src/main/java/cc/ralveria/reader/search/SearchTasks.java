/*
 * Runs the book search on a new thread for each call: it posts the keyword as form field
 * "keyword", parses the reply with QRBookStoreProtocol and posts the list to the callback.
 */
package cc.ralveria.reader.search;

import android.app.Activity;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ApiUrls;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bookstore.QRBookStoreProtocol;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Book search by keyword; results (null on failure) are handed over on the UI thread.
 */
public class SearchTasks {

    public interface AutoWordCallback {
    }

    public interface BookResultCallback {
        void result(ArrayList<QReaderBookInfo> list);
    }

    public static void searchBooks(final Activity activity, final String keyword, final BookResultCallback callback) {
        // Calls are neither cancelled nor queued; overlapping searches each deliver, in whichever
        // order they finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> form = new HashMap<String, String>();
                form.put("keyword", keyword);
                // The raw response goes straight to the parser with no status or empty check here.
                final ArrayList<QReaderBookInfo> list = QRBookStoreProtocol.parserJson2BookList(
                        ReaderUtils.httpPost(activity, ApiUrls.host() + "/api/book/search", null, form));
                // The activity serves only for the HTTP call and to reach the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.result(list);
                    }
                });
            }
        }).start();
    }
}
