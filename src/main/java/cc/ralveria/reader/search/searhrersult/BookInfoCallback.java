/*
 * Handles the server reply for one book's details after a search. It closes the progress dialog
 * and parses the reply. When a keyword was given, it opens the book detail screen. An empty reply
 * or a failed parse shows a short failure toast.
 */
package cc.ralveria.reader.search.searhrersult;

import android.text.TextUtils;

import cc.ralveria.reader.bean.QReaderBookInfo;
import cc.ralveria.reader.bookstore.BookInfoActivity;
import cc.ralveria.reader.bookstore.QRBookStoreProtocol;
import cc.ralveria.reader.bookstore.QRBookStoreUtils;

class BookInfoCallback implements QRBookStoreUtils.GetBookInfoCallback {
    final SearchResultActivity activity;
    final String keyword;

    BookInfoCallback(SearchResultActivity activity, String str) {
        this.activity = activity;
        this.keyword = str;
    }

    @Override
    public void result(String str) {
        this.activity.hideProgressDialog();
        if (!TextUtils.isEmpty(str)) {
            QReaderBookInfo binfo = QRBookStoreProtocol.parserJson2BookInfoFromSearch(str);

            if (binfo == null) {
                this.activity.showShort("获取图书信息失败！");
            } else    if (!TextUtils.isEmpty(this.keyword)) {
                    // The keyword field only decides whether to launch. The text passed on is read
                    // from the search box at this moment, trimmed, so it can differ from the
                    // keyword.
                    BookInfoActivity.starActivity(this.activity, binfo.mBookId, "", "3",this.activity.searchEdit.getText().toString().trim(),binfo.mBookName);
            }
        } else {
            this.activity.showShort("获取图书信息失败！");
        }
    }
}
