/*
 * Turns a book-info response into a book page: it hides the host activity's progress dialog,
 * parses the response with QRBookStoreProtocol, and opens BookInfoActivity for the parsed book.
 */
package cc.ralveria.reader.app;

import android.text.TextUtils;

import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bookstore.BookInfoActivity;
import cc.ralveria.reader.bookstore.QRBookStoreProtocol;
import cc.ralveria.reader.bookstore.QRBookStoreUtils;
import cc.ralveria.reader.search.SearchActivity;
import cc.ralveria.reader.search.searhrersult.SearchResultActivity;

class BookInfoCallback implements QRBookStoreUtils.GetBookInfoCallback {
  final QReaderBaseActivity activity;
  final String keyword;
  final String source;

  BookInfoCallback(QReaderBaseActivity activity, String keyword, String source) {
    this.activity = activity;
    this.keyword = keyword;
    this.source = source;
  }

  @Override
  public void result(String param) {
    // The dialog is hidden before any branch, so it closes on success, on failure and when nothing
    // is opened.
    this.activity.hideProgressDialog();
    if (!TextUtils.isEmpty(param)) {
      QReaderBookInfo book = QRBookStoreProtocol.parserJson2BookInfoFromSearch(param);
      if (book == null) {
        this.activity.showShort("获取图书信息失败！");
        return;
      }
      // With an empty keyword, a parsed book opens nothing and no message is shown.
      if (!TextUtils.isEmpty(this.keyword)) {
        // True when the host is either search screen; it is passed on as the last argument.
        boolean isSearchPage = ((this.activity instanceof SearchActivity)) ||
            ((this.activity instanceof SearchResultActivity));
        BookInfoActivity.starActivity(this.activity, book.mBookId,
            "", "3", source, book.mBookName, true, isSearchPage);
      }
    } else {
      this.activity.showShort("获取图书信息失败！");
    }
  }
}
