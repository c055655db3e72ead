package cc.ralveria.reader.app;

import android.app.Activity;
import android.database.Cursor;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.bean.QReaderBookInfo;

import java.util.ArrayList;

/**
 * Reads every shelf book, most recently opened or added first, and hands the list to the callback
 * on the UI thread.
 */
final class QueryBookTask implements Runnable {
    final Activity activity;
    final BookTasks.QueryBookCallback callback;

    QueryBookTask(Activity activity, BookTasks.QueryBookCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void run() {
        ArrayList<QReaderBookInfo> list = new ArrayList<QReaderBookInfo>();
        Cursor c = null;
        try {
            // Only ids are read here, and each book is then loaded by id. Ties in last open time
            // put the newest row first.
            c = QReaderApplication.dbHelper.getDatabase().query("book", new String[]{"bookid"}, null, null,
                    null, null, "lastopentime desc, _id desc");
            while (c.moveToNext()) {
                QReaderBookInfo book = ReaderUtils.queryBook(c.getString(0));
                // Ids with no loadable book are left out.
                if (book != null) {
                    list.add(book);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // After an error the partial or empty list is still handed on.
        activity.runOnUiThread(new ResultRunnable(this, list));
    }
}
