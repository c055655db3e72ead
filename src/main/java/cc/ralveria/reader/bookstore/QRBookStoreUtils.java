/*
 * bookInfo runs getBookInfo on a new thread and posts the raw body back through the activity;
 * getBookDetailInfo is bookInfo without extra form fields. The other requests block, so callers
 * must run them off the UI thread. getChapterList parses the chapter answer and, only when it
 * holds chapters, saves the raw body to the book's chapter file for later local reads.
 * getChapPayStatus returns the parsed bean or null.
 */
package cc.ralveria.reader.bookstore;

import android.app.Activity;
import android.content.Context;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ApiUrls;
import cc.ralveria.reader.bean.QReaderChapListInfo;
import cc.ralveria.reader.bean.QReaderChapPayStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Book requests to the server: book info (answered on the UI thread), chapter list (kept in the
 * book's chapterInfo.json for the reader) and chapter pay status.
 */
public class QRBookStoreUtils {

    public interface GetBookInfoCallback {
        void result(String json);
    }

    /**
     * The callback receives the unparsed body, as the HTTP helper returned it, on the activity's
     * UI thread.
     */
    public static void bookInfo(final Activity activity, final String bookId, final Map<String, String> params,
                                final GetBookInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String json = getBookInfo(activity, bookId, params);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.result(json);
                    }
                });
            }
        }).start();
    }

    public static void getBookDetailInfo(Activity activity, String bookId, GetBookInfoCallback callback) {
        bookInfo(activity, bookId, null, callback);
    }

    /**
     * Runs off the UI thread.
     */
    public static String getBookInfo(Context context, String bookId, Map<String, String> params) {
        // The caller's map is copied into a fresh form, so it is left unchanged. bookId is put
        // last, so it overrides any bookId in params.
        Map<String, String> form = new HashMap<String, String>();
        if (params != null) {
            form.putAll(params);
        }
        form.put("bookId", bookId);
        return ReaderUtils.httpPost(context, ApiUrls.host() + "/api/book/info", null, form);
    }

    /**
     * Runs off the UI thread. A list with chapters is also written to the book's chapterInfo.json.
     */
    public static QReaderChapListInfo getChapterList(Context context, String bookId) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("bookId", bookId);
        String body = ReaderUtils.httpPost(context, ApiUrls.host() + "/api/book/chapters", null, form);
        QReaderChapListInfo chapList = ReaderUtils.parseChapterList(body);
        // The raw body is saved only when it parsed into a list with chapters, so an error answer
        // never overwrites a chapter file already on disk.
        if (ReaderUtils.hasChapters(chapList)) {
            File file = new File(ReaderUtils.getChapterInfoPath(bookId));
            // Creates the book's folder when it is missing. The result of mkdirs is not checked; a
            // failed write is caught below.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Written as UTF-8. try-with-resources closes the stream even when write throws.
                out.write(body.getBytes("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chapList;
    }

    /**
     * Runs off the UI thread.
     */
    public static QReaderChapPayStatus getChapPayStatus(Context context, String bookId, int chapId) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("bookId", bookId);
        form.put("chapterId", chapId + "");
        // Null when the body is empty or invalid, or when its status is not 0.
        return QRBookStoreProtocol.parserJson2PayStatus(
                ReaderUtils.httpPost(context, ApiUrls.host() + "/api/book/paystatus", null, form));
    }
}
