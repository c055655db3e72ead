/*
 * Receives the detail JSON for one book, closes the progress dialog, and opens BookInfoActivity or
 * shows a short failure message.
 */
package cc.ralveria.reader.search;

import android.text.TextUtils;

import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bookstore.BookInfoActivity;
import cc.ralveria.reader.bookstore.QRBookStoreProtocol;
import cc.ralveria.reader.bookstore.QRBookStoreUtils;

class SingleBookInfoCallback implements QRBookStoreUtils.GetBookInfoCallback {
  final SearchActivity activity;
  final String bookId;

  SingleBookInfoCallback(SearchActivity activity, String bookId) {
    this.activity = activity;
    this.bookId = bookId;
  }

  public void result(String json) {
    // Hidden before parsing, so the dialog closes on failure too.
    this.activity.hideProgressDialog();
    // Empty JSON skips parsing; a null parse result counts as failure.
    QReaderBookInfo book = TextUtils.isEmpty(json) ? null : QRBookStoreProtocol.parserJson2BookInfoFromSearch(json);
    if (book == null) {
      this.activity.showShort("获取图书信息失败！");
      return;
    }
    // The current trimmed input goes along as the search keyword.
    BookInfoActivity.starActivity(this.activity, book.mBookId, "", "3",
        this.activity.searchInput.getText().toString().trim(), book.mBookName, false, true);
  }
}
