/*
 * Removes one book by id: it deletes the book's rows from the book and book_lastread tables and,
 * when caching is enabled, deletes its book and temporary directories. Finally it posts
 * CallbackRunnable to the activity's UI thread.
 */
package cc.ralveria.reader.app;

import android.app.Activity;

import app.reader.helper.ReaderUtils;
import cc.ralveria.base.config.ReaderPreferences;
import cc.ralveria.reader.res.CommonUtils;

import java.io.File;

final class DeleteBookRunnable implements Runnable {
  final String bookId;
  final Activity activity;
  final BookTasks.DeleteBookCallback callback;

  DeleteBookRunnable(String bookId, Activity activity, BookTasks.DeleteBookCallback callback) {
    this.bookId = bookId;
    this.activity = activity;
    this.callback = callback;
  }

  public void run() {
    // Each step has its own try, so a failed delete does not stop the later ones, and the callback
    // is posted even when every step fails.
    try {
      long count =  QReaderApplication.dbHelper.getDatabase().delete("book",
          "bookid=?", new String[]{bookId});

      AppPrefs.logDebug("debugTest", "delete booktable bybookid result:" + count);

    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      long count = QReaderApplication.dbHelper.getDatabase().delete("book_lastread",
          "book_id=?", new String[]{bookId});
      AppPrefs.logDebug("debugTest", "delete booklastread result:" + count);

    } catch (Exception e) {
      e.printStackTrace();
    }
    if (ReaderPreferences.isCacheEnabled()) {
      try {
        // Each directory is its root plus the id and a separator, for example the book root +
        // "42/".
        String dir = ReaderUtils.getBookDir() + bookId + File.separator;
        String bookTmpDir = ReaderUtils.getTmpDir() + bookId + File.separator;
        File file = new File(dir);
        if (file.exists()) {
          CommonUtils.deleteRecursive(file);
        }

        file = new File(bookTmpDir);
        if (file.exists()) {
          CommonUtils.deleteRecursive(file);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    activity.runOnUiThread(new CallbackRunnable(this));
  }
}
