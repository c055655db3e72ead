/*
 * Receives the bookshelf query started by the update-check click, then either passes the books on
 * for an update check or ends the wait with a notice.
 */
package cc.ralveria.reader.setting;

import android.widget.Toast;

import cc.ralveria.reader.app.BookTasks;
import cc.ralveria.reader.bean.QReaderBookInfo;

import java.util.ArrayList;

class HReaderBookListResultListener implements BookTasks.QueryBookCallback {
	final HReaderSettingAct activity;

	HReaderBookListResultListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public void result(ArrayList<QReaderBookInfo> books) {
		// Null and empty lists both land in the else branch, which closes the progress dialog
		// here; on the non-empty path the update-done listener closes it instead.
		if (books != null && books.size() > 0) {
			activity.updateBooks(books);
		} else {
			activity.hideProgressDialog();
			Toast.makeText(activity, "书架没有图书,请添加书籍阅读吧", Toast.LENGTH_LONG).show();
		}

	}
}
