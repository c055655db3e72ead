/*
 * Opens the tapped result book: it records the click, shows a progress dialog and asks the
 * activity to open the book's details.
 */
package cc.ralveria.reader.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.bean.QReaderBookInfo;

class BookItemClickListener implements AdapterView.OnItemClickListener {
  final SearchActivity activity;

  BookItemClickListener(SearchActivity activity) {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    QReaderBookInfo book = this.activity.resultBooks.get(position);
    // A book with an empty id is neither tracked nor opened, so the tap does nothing.
    if (!TextUtils.isEmpty(book.mBookId)) {
      ReaderUtils.trackSearchClick(this.activity.getApplicationContext(), book.mBookId);
      this.activity.showProgressDialog("加载数据...");
      this.activity.openBookDetail(book.mBookId);
    }
  }
}
