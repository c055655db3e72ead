package cc.ralveria.reader.search;

import android.text.TextUtils;
import android.view.View;

import cc.ralveria.reader.bean.QReaderBookInfo;

import java.util.ArrayList;

/**
 * Shows the hits in the result list, or the "no book" views. With exactly one hit its details
 * open, and the progress dialog stays up until SingleBookInfoCallback closes it.
 */
class BookResultHandler implements SearchTasks.BookResultCallback {
  final SearchActivity activity;

  BookResultHandler(SearchActivity activity) {
    this.activity = activity;
  }

  public void result(ArrayList<QReaderBookInfo> list) {
    // Null and empty both count as "no book".
    boolean found = list != null && list.size() > 0;
    this.activity.autoWordList.setVisibility(View.GONE);
    // Cleared first, so a failed search also removes the earlier hits.
    this.activity.resultBooks.clear();
    if (found) {
      this.activity.resultBooks.addAll(list);
    } else {
      // The "no book" view repeats the trimmed query.
      this.activity.noBookNameView.setText(this.activity.searchInput.getText().toString().trim());
    }
    this.activity.resultList.setVisibility(found ? View.VISIBLE : View.GONE);
    this.activity.noBookNameView.setVisibility(found ? View.GONE : View.VISIBLE);
    this.activity.callUsLayout.setVisibility(found ? View.GONE : View.VISIBLE);
    this.activity.resultAdapter.notifyDataSetChanged();
    // With a single hit the progress dialog is left up for the detail load; every other case
    // closes it here.
    if (found && list.size() == 1 && !TextUtils.isEmpty(list.get(0).mBookId)) {
      this.activity.openBookDetail(list.get(0).mBookId);
    } else {
      this.activity.hideProgressDialog();
    }
  }
}
