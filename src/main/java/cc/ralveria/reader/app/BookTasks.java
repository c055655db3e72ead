package cc.ralveria.reader.app;

import android.app.Activity;
import android.text.TextUtils;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ApiUrls;
import cc.ralveria.reader.bean.ClipboardBookInfo;
import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bean.QReaderCheckUpInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Shelf background tasks: each runs on its own thread and answers on the UI thread.
 */
public class BookTasks {

    public interface DeleteBookCallback {
        void onDeleted();
    }

    public interface QueryBookCallback {
        void result(ArrayList<QReaderBookInfo> books);
    }

    public interface CheckUpdateCallback {
        void onCompleted();
    }

    public interface FindBookWithKeyCallback {
        void result(ArrayList<QReaderBookInfo> books);
    }

    public interface ClipboardBooksCallback {
        void result(ArrayList<ClipboardBookInfo> books);
    }

    /**
     * Each call starts a new thread; nothing limits how many run at once.
     */
    public static void deleteBook(String bookId, Activity activity, DeleteBookCallback callback) {
        new Thread(new DeleteBookRunnable(bookId, activity, callback)).start();
    }

    public static void queryBooks(Activity activity, QueryBookCallback callback) {
        new Thread(new QueryBookTask(activity, callback)).start();
    }

    /**
     * Stores each book's newest chapter from the server; a newer chapter than the stored one marks
     * the book as updated. The callback always runs.
     */
    public static void checkBookUpdates(final Activity activity, final ArrayList<QReaderBookInfo> books,
                                        final CheckUpdateCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                StringBuilder ids = new StringBuilder();
                for (QReaderBookInfo book : books) {
                    // Comma-separated ids, e.g. books 12 and 34 give "12,34"; an empty shelf sends
                    // "".
                    ids.append(ids.length() > 0 ? "," : "").append(book.mBookId);
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("bookIds", ids.toString());
                ArrayList<QReaderCheckUpInfo> infos = postForList(activity, "/api/shelf/updates", params,
                        new TypeToken<ArrayList<QReaderCheckUpInfo>>() {}.getType());
                // A failed request gives null and skips all updates, but the callback below still
                // runs.
                for (int i = 0; infos != null && i < infos.size(); i++) {
                    for (QReaderBookInfo book : books) {
                        if (infos.get(i).getBookId().equals(book.mBookId)) {
                            // The flag is 1 when the server's last chapter id is larger than the
                            // stored one, e.g. 120 over 118, else 0. The server entry is stored
                            // either way.
                            ReaderUtils.updateHasUpdate(book.mBookId,
                                    infos.get(i).getChapterIdLast() > book.mChapIdlast ? 1 : 0, infos.get(i));
                        }
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onCompleted();
                    }
                });
            }
        }).start();
    }

    /**
     * Books related to the one the calling detail screen shows (its "bookId" extra); null on failure.
     */
    public static void findBooksByKey(final Activity activity, final FindBookWithKeyCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                // A missing extra puts a null value into the params.
                params.put("bookId", activity.getIntent().getStringExtra("bookId"));
                final ArrayList<QReaderBookInfo> books = postForList(activity, "/api/book/related", params,
                        new TypeToken<ArrayList<QReaderBookInfo>>() {}.getType());
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.result(books);
                    }
                });
            }
        }).start();
    }

    /**
     * Books the server finds named in the clipboard text; null on failure.
     */
    public static void findClipboardBooks(final Activity activity, final String text,
                                          final ClipboardBooksCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("text", text);
                final ArrayList<ClipboardBookInfo> books = postForList(activity, "/api/shelf/clipboard", params,
                        new TypeToken<ArrayList<ClipboardBookInfo>>() {}.getType());
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.result(books);
                    }
                });
            }
        }).start();
    }

    /**
     * Parses "data" as the given type only when "status" is 0; a missing "data" gives an empty
     * list. An empty body, any other status or any exception gives null.
     */
    static <T> ArrayList<T> postForList(Activity activity, String path, HashMap<String, String> params, Type type) {
        try {
            String response = ReaderUtils.httpPost(activity, ApiUrls.host() + path, null, params);
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                if (json.optInt("status", -1) == 0) {
                    return new Gson().fromJson(json.optString("data", "[]"), type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
